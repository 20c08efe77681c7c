/*
 * Sends a callback name and an object name joined by "|||" as an "s" message, turning a null
 * object name into an empty one.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

class CallbackSender
{

    public void call(String callback, String objectName)
    {
		if(callback != null)
        {
			if(objectName == null)
			{
				objectName = "";
			}
			
			// send signal
			UnityMessenger.send("s", callback + "|||" + objectName);

        }
    }

}
