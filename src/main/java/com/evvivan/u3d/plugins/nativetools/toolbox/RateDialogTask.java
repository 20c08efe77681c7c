/*
 * Runnable that builds and shows a three-button rating dialog on a NativeHelper's activity. The
 * title and each button label fall back to a built-in English text when null or blank. The buttons
 * get RateNowClickListener, NoThanksClickListener and RemindLaterClickListener, and each listener
 * is given this task so it can reach the owner and its activity.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.AlertDialog;

class RateDialogTask implements Runnable
{

 RateDialogTask(final NativeHelper owner, final String title, final String message, final String rateNowText, final String noThanksText, final String remindLaterText)
 {
  this.owner = owner;
   this.title = title;
   this.message = message;
   this.rateNowText = rateNowText;
   this.noThanksText = noThanksText;
   this.remindLaterText = remindLaterText;
 }

 public void run()
 {
         AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);

         builder.setIcon(android.R.drawable.btn_star);

         if(title != null && title.trim().length() > 0)
         {
             builder.setTitle(title.trim());
         }
         else
         {
             builder.setTitle("Rate It!");
         }

         // The message is checked after trimming but shown untrimmed; a null or blank message
         // becomes an empty one.
         if(message != null && message.trim().length() > 0)
         {
             builder.setMessage(message);
         }
         else
         {
             builder.setMessage("");
         }

         String rate_now_text = "Rate It Now";
         String no_thanks_text = "No, Thanks";
         String remind_me_later_text = "Remind Me Later";

         // Custom texts are shown trimmed, so "  Later " shows as "Later".
         if(rateNowText != null && rateNowText.trim().length() > 0)
         {
             rate_now_text = rateNowText.trim();
         }
         if(noThanksText != null && noThanksText.trim().length() > 0)
         {
             no_thanks_text = noThanksText.trim();
         }
         if(remindLaterText != null && remindLaterText.trim().length() > 0)
         {
             remind_me_later_text = remindLaterText.trim();
         }

         // The positive, negative and neutral slots decide where the platform places each button;
         // each listener dismisses the dialog itself.
         builder.setPositiveButton(rate_now_text, new RateNowClickListener(this));

         builder.setNegativeButton(no_thanks_text, new NoThanksClickListener(this));

         builder.setNeutralButton(remind_me_later_text, new RemindLaterClickListener(this));

         AlertDialog dialog = builder.create();
         dialog.show();
 }

 private final String title;
 private final String message;
 private final String rateNowText;
 private final String noThanksText;
 private final String remindLaterText;

 final NativeHelper owner;
}
