/*
 * Reads the device media store, copies files into shared storage, and launches share, open and
 * notification actions for one activity. The constructor fixes the audio and video content uris
 * and sort orders, then posts InitQueriesTask to the UI thread to fill audioQueryHandler and
 * videoQueryHandler. Until that task runs, queryAudio and queryVideos return null. UI-bound work
 * such as opening files, notifications and resetting state is wrapped in task objects that get
 * this helper and run on the UI thread. Files handed to other apps go through contentUriFor.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Collator;

class MediaShareHelper
{
    /**
     * Columns read from the audio table, in this order, for both the async and the direct audio
     * query; video uses the smaller list below.
     */
    private static final String[] AUDIO_PROJECTION = new String[]{"_id", "title", "title_key", "_data", "album", "artist", "artist_id", "duration", "track"};
    private static final String[] VIDEO_PROJECTION = new String[]{"_id", "title", "_data", "album", "artist", "duration"};

    /**
     * Tags for the async queries, so that cancelOperation in queryAudio and queryVideos drops a
     * still-pending query of the same kind before a new one starts.
     */
    static final int AUDIO_QUERY_TOKEN = 36;
    static final int VIDEO_QUERY_TOKEN = 37;

	
    //Activity that has this helper
    Activity activity = null;
	
	//	Media Store uris
	private Uri audioUri = null;
	private Uri videoUri = null;

	//	Query handlers
    AudioQueryHandler audioQueryHandler = null;
    VideoQueryHandler videoQueryHandler = null;

    private String audioSortOrder = null;
    private String videoSortOrder = null;
	
	/**
	 * Set to false when copyToExternalStorage's permission check fails; while it is false, that
	 * method returns null at once.
	 */
	boolean canWriteStorage = true;
	
    public MediaShareHelper(Activity activity)
    {
		this.activity = activity;
		
		audioUri =  MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		
		// These strings go straight to the query as its order-by clause: audio sorts by the title
		// key column, video by plain title.
		audioSortOrder = "title_key";
        videoSortOrder = "title";

		// The handlers are built later on the UI thread, so they are not ready when the
		// constructor returns.
		this.activity.runOnUiThread(new InitQueriesTask(this));
    }

    String getAlbumArtPath(long album_id, long song_id)
    {
        Bitmap album_art = null;
        String filename = "";

        try
        {

            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

            // the saved file is named after the album, or after the song when there is no album
            long art_id = album_id;
            if(album_id < 0)
            {
                art_id = song_id;
            }

            Uri uri;

            if(album_id < 0)
            {
                uri = Uri.parse("content://media/external/audio/media/" + song_id + "/albumart");
            }
            else
            {
                uri = ContentUris.withAppendedId(sArtworkUri, album_id);
            }

            {

                // If openFileDescriptor throws, as it does when nothing exists at the uri, the
                // catch below returns "".
                ParcelFileDescriptor pfd =   activity.getContentResolver().openFileDescriptor(uri, "r");

                if(pfd != null && pfd.getFileDescriptor() != null)
                {
                    // The descriptor is closed right after decoding. A null bitmap means the data
                    // could not be decoded, and the method returns "".
                    album_art = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                    pfd.close();

                    if(album_art != null)
                    {

                        filename = "NP_NTB_AA_" + art_id + ".png";

                        // The returned name refers to this file in the app's internal files
                        // directory.
                        FileOutputStream out = activity.openFileOutput(filename , Context.MODE_PRIVATE);
                        if(out != null)
                        {
                            if(album_art.compress(Bitmap.CompressFormat.PNG, 100, out))
                            {
                                out.flush();
                                out.close();
                            }
                            else
                            {
                                return "";
                            }
                        }
                        else
                        {
                            return "";
                        }

                        // With write permission and mounted storage, the internal PNG is also
                        // copied byte for byte into the app's external files directory under the
                        // same name. The return value is the same either way.
                        if(PermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                        {
                            File externalArtFile = new File(activity.getExternalFilesDir(null), filename);
                            File internalArtFile = activity.getFileStreamPath(filename);

                            // internal file to mounted extenal file
                            InputStream in = new FileInputStream(internalArtFile);
                            OutputStream  os = new FileOutputStream(externalArtFile);
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = in.read(buffer)) > 0)
                            {
                                os.write(buffer, 0, length);
                            }
                            in.close();
                            os.close();
                        }

                    }
                    else
                    {
                        filename = "";
                    }
                }

            }

        }
        catch (Exception e)
        {
            // failures before the file name is set are not reported
            if(filename.length() > 0)
            {
                e.printStackTrace();
            }
            filename = "";
        }

        return filename;
    }

    /**
     * Copies a file's bytes into a new row of the images media table and returns that row's
     * content uri as a string. It returns null when the file is null or missing, when the insert
     * gives no uri, or when the copy throws. The row is inserted with empty ContentValues.
     */
    String copyToMediaStore(File fin)
    {

        if(fin == null || fin.exists() == false)
            return null;

        // insert a new image and get uri back...
        ContentValues values = new ContentValues();
        // The row is inserted before the copy, so a failed copy deletes the row and returns null.
        Uri imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if(imageUri != null)
        {
            // copy image
            FileInputStream in = null;
            OutputStream out = null;
            try
            {
                in = new FileInputStream(fin);

                out = activity.getContentResolver().openOutputStream(imageUri);

                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) > 0)
                {
                    out.write(buffer, 0, length);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                activity.getContentResolver().delete(imageUri, null, null);
                return null;
            }
            finally
            {
                // Both streams are closed here whether or not the copy succeeded, and the output
                // is flushed before it is closed.
                if (in!=null)
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                if (out!=null)
                    try
                    {
                        out.flush();
                        out.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }


            }

            return imageUri.toString();
        }

        return null;
    }

    /** A content uri that other apps may read once the intent grants it (the manifest's FileProvider). */
    Uri contentUriFor(File file)
    {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    /**
     * Returns the drawing cache of the window's root view, or null; the cache is left enabled
     * after the call.
     */
    private Bitmap captureScreen()
    {
        View view = activity.getWindow().getDecorView().getRootView();
        if(view != null)
        {
            view.setDrawingCacheEnabled(true);
            return view.getDrawingCache();
        }
        return null;
    }

    /**
     * Copies a file to the root of external storage under its own name and returns the new path,
     * so /data/x/files/a.png becomes the external root plus /a.png. It returns null when
     * canWriteStorage is false, the permission check fails, storage is not mounted, the file is
     * null or missing, or the copy throws. A file of the same name there is overwritten.
     */
    String copyToExternalStorage(File file)
    {
        String external_file_path = null;

		if (canWriteStorage)
        {
            // A failed check clears canWriteStorage, so later calls skip straight to returning
            // null.
            if(PermissionHelper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, true, "cannot save files on external storage") == false)
			{canWriteStorage = false;return external_file_path;}

            String state = Environment.getExternalStorageState();
            if(state.equals(Environment.MEDIA_MOUNTED))
            {
                if(file != null && file.exists())
                {
                    external_file_path = Environment.getExternalStorageDirectory().getPath() + "/" + file.getName();

                    // copy file
                    FileInputStream in = null;
                    FileOutputStream out = null;
                    try
                    {
                        in = new FileInputStream(file);
                        out = new FileOutputStream(external_file_path);

                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = in.read(buffer)) > 0)
                        {
                            out.write(buffer, 0, length);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        external_file_path = null;
                    }
                    finally
                    {
                        if (in!=null)
                            try
                            {
                                in.close();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }

                        if (out!=null)
                            try
                            {
                                out.flush();
                                out.close();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }


                    }
                }
            }
        }

        return external_file_path;
    }

    /**
     * Lists videos with a non-empty title, sorted by title. With sync false, it starts an async
     * query on videoQueryHandler and returns null at once. With sync true, it queries the content
     * resolver directly and returns the cursor, or null if the provider throws
     * UnsupportedOperationException. Either way, a pending async video query is cancelled first.
     */
    Cursor queryVideos(boolean sync)
    {
        if(videoQueryHandler == null)
            return null;

        // Cancel any pre-existing queries
        videoQueryHandler.cancelOperation(VIDEO_QUERY_TOKEN);


        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Video.Media.TITLE + " != ''");

        if(sync == false)
        {
            videoQueryHandler.startQuery(VIDEO_QUERY_TOKEN, null, videoUri, VIDEO_PROJECTION, where.toString(), null, videoSortOrder);
            return null;
        }
        else
        {
            try
            {
                return activity.getContentResolver().query(videoUri, VIDEO_PROJECTION, where.toString(), null, videoSortOrder);
            }
            catch (UnsupportedOperationException ex)
            {
            }
            return null;
        }
    }

    /**
     * Lists audio with a non-empty title, sorted by title key, optionally filtered by a
     * space-separated search string; sync works as in queryVideos. Each word must LIKE-match the
     * artist, album and title keys joined together. For example, "love song" adds two clauses "
     * AND artist_key||album_key||title_key LIKE ?", bound to '%'+keyFor("love")+'%' and
     * '%'+keyFor("song")+'%'.
     */
    Cursor queryAudio(boolean sync, String query)
    {
        if(audioQueryHandler == null)
            return null;

        // Cancel any pre-existing queries
        audioQueryHandler.cancelOperation(AUDIO_QUERY_TOKEN);


        String[] keywords;

        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media.TITLE + " != ''");

        if (query != null)
        {
            // Repeated spaces give empty words, and each of those still adds its own keyword and
            // clause.
            final String[] searchWords = query.split(" ");
            keywords = new String[searchWords.length];

            final Collator col = Collator.getInstance();
            col.setStrength(Collator.PRIMARY);

            for (int i = 0; i < searchWords.length; i++)
            {
                keywords[i] = '%' + MediaStore.Audio.keyFor(searchWords[i]) + '%';
            }

            // One placeholder is added per word, in the same order as keywords, so the bound
            // arguments line up with the clauses.
            for (int i = 0; i < searchWords.length; i++)
            {
                where.append(" AND ");
                where.append(MediaStore.Audio.Media.ARTIST_KEY + "||");
                where.append(MediaStore.Audio.Media.ALBUM_KEY + "||");
                where.append(MediaStore.Audio.Media.TITLE_KEY + " LIKE ?");

            }
        }
        else
        {
            keywords = null;
        }

        if(sync == false)
        {
            audioQueryHandler.startQuery(AUDIO_QUERY_TOKEN, null, audioUri, AUDIO_PROJECTION, where.toString(), keywords, audioSortOrder);
            return null;
        }
        else
        {
            try
            {
                return activity.getContentResolver().query(audioUri, AUDIO_PROJECTION, where.toString(), keywords, audioSortOrder);
            }
            catch (UnsupportedOperationException ex)
            {
            }
            return null;
        }
    }


	/**
	 * Each of these methods posts a task that gets this helper to the UI thread. showNotification
	 * drops a null identifier before posting, while cancelNotification and notifyUser pass their
	 * argument on as given.
	 */
	void resetState()
	{
		activity.runOnUiThread(new ResetStateTask(this));
	}
    void openFile(String path)
	{
		activity.runOnUiThread(new OpenFileTask(this, path));
	}

    /**
     * Trims the text and sends it through a chooser titled "Share". Null or blank text does
     * nothing, and the subject is attached only when it is non-empty.
     */
    void shareText(String text, String subject)
    {
		if(text != null)
		{
			text = text.trim();
		}
        if(text != null && text.length() > 0)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if(subject != null && subject.length() > 0)
            {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            activity.startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    void shareScreenshot(String subject)
    {
        Bitmap bitmap = captureScreen();
        if(bitmap != null)
        {
            File file = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
            FileOutputStream out = null;
            try
            {
                file.createNewFile();
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                if(file.exists())
                {
                    //carry out the share process as usual
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUriFor(file));
                    intent.setType("image/*");

                    if(subject != null && subject.length() > 0)
                    {
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    }

                    activity.startActivity(intent);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Closes the stream again in case compress or an earlier step threw before the
                // close inside the try block.
                if(out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }

        }
    }

    void shareImageFile(String path, String subject)
    {
        if(path != null && path.length() > 0)
        {
            File file = new File(path);
            if(file.exists())
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, contentUriFor(file));

                if(subject != null && subject.length() > 0)
                {
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }

                intent.setType("image/*");
                activity.startActivity(intent);
            }
        }

    }
	void notifyUser(String text)
	{
		activity.runOnUiThread(new NotifyUserTask(this, text));
	}
	void cancelNotification(String identifier)
	{
		activity.runOnUiThread(new CancelNotificationTask(this, identifier));
	}
	void showNotification(String identifier)
	{
		if(identifier != null)
		{
			activity.runOnUiThread(new ShowNotificationTask(this, identifier));
		}
	}
}
