/*
 * Drives the media, sharing, notification and copy calls of NativeHelper under Robolectric,
 * checking only what Unity or another app would see: returned cursors, messages recorded by
 * UnityPlayer, started intents, content uris read back through their grant, toasts, posted
 * notifications and written files. Async queries are checked by polling the main looper until
 * their single message arrives. Shared and opened files are read back through the uri in the
 * intent, so a test fails if the bytes differ or if a file uri escapes. Each test starts from the
 * base class's fresh activity and empty message list.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 9-20, each through NativeHelper as Unity calls it. */
public class MediaJobsTest extends NativeHelperTestBase
{
    /** Waits for the async query's answer to reach the main looper, and gives the one message. */
    private String awaitMessage() throws InterruptedException
    {
        // Polls up to 500 times, 10 ms apart, so about five seconds: the query runs on
        // AsyncQueryHandler's worker thread and its answer is posted to the main looper, which
        // Robolectric only runs when it is idled.
        for (int i = 0; i < 500 && UnityPlayer.messages.isEmpty(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message must have come; a timeout leaves none and fails here.
        assertEquals(1, UnityPlayer.messages.size());
        // Removing the message empties the list, so the next call in the same test waits for a
        // fresh answer.
        return UnityPlayer.messages.remove(0);
    }

    private void insertSong(String title, String artist, String album)
    {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("title_key", MediaStore.Audio.keyFor(title));
        values.put("artist_key", MediaStore.Audio.keyFor(artist));
        values.put("album_key", MediaStore.Audio.keyFor(album));
        // Goes into the external audio uri, which the sync count of two below shows queryAudio
        // reads.
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void musicComesBackSyncAsACursorAndAsyncAsOneMessageNarrowedByWords() throws Exception
    {
        insertSong("Blue Song", "Band", "First");
        insertSong("Red Song", "Band", "Second");

        // With sync set the cursor comes straight back; a null query filters nothing, so both
        // songs count.
        Cursor cursor = helper.queryAudio(true, null);
        assertEquals(2, cursor.getCount());
        // The caller owns the sync cursor and closes it.
        cursor.close();

        // The async path gives null at once and sends the rows later as one message with code a;
        // the words match regardless of case, so blue SONG keeps only Blue Song.
        assertNull(helper.queryAudio(false, "blue SONG"));
        // A limit of -1 keeps trailing empty fields, which joinRows writes for null columns, so
        // the count stays exact: one row of nine columns gives nine parts, while a second row
        // joined by a newline would give seventeen.
        String[] columns = awaitMessage().split("\\|\\|\\|", -1);
        // The first part carries the receiver name and code ahead of the first column's value, 1.
        assertEquals("NativeToolbox a 1", columns[0]);
        // Columns 1, 4 and 5 of the projection hold the title, album and artist.
        assertEquals(Arrays.asList("Blue Song", "First", "Band"), Arrays.asList(columns[1], columns[4], columns[5]));
        assertEquals(9, columns.length);

        // band matches the artist of both songs, so two rows come back split by one newline.
        helper.queryAudio(false, "band");
        assertEquals(2, awaitMessage().split("\n").length);

        helper.queryAudio(false, "green");
        // No match still sends a message: joinRows gives an empty string, leaving only the prefix
        // and its trailing space.
        assertEquals("NativeToolbox a ", awaitMessage());
    }

    @Test
    public void videosComeBackSyncAsACursorAndAsyncAsOneMessage() throws Exception
    {
        ContentValues values = new ContentValues();
        values.put("title", "Trip");
        // Only the title is set, so it is the one known value in the answer.
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        Cursor cursor = helper.queryVideos(true);
        assertEquals(1, cursor.getCount());
        cursor.close();

        // As with audio, the async path returns null and answers later, here with code v.
        assertNull(helper.queryVideos(false));
        // The first column's value 1 comes first, then the title as the second column.
        assertTrue(awaitMessage().startsWith("NativeToolbox v 1|||Trip|||"));
    }

    @Test
    public void shareTextOffersTheTrimmedTextAndBlankTextNothing()
    {
        // Text that is blank once trimmed starts no chooser at all.
        helper.shareText("   ", "Subject");
        assertNull(nextStartedActivity());

        helper.shareText("  Hello ", "Subject");
        // The share is wrapped in a chooser; the ACTION_SEND intent itself sits in its
        // EXTRA_INTENT.
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Surrounding spaces are trimmed: "  Hello " is shared as Hello.
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** What another app reads through the uri that the started intent grants it. */
    private byte[] readGranted(Intent intent, Uri uri) throws IOException
    {
        // A content scheme is required, since the StrictMode rule set in the base class makes a
        // file uri throw when the intent starts.
        assertEquals(ContentResolver.SCHEME_CONTENT, uri.getScheme());
        // Without the read-grant flag the receiving app could not open the uri.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reads through the same resolver that a receiving app would use.
        try (InputStream in = activity.getContentResolver().openInputStream(uri))
        {
            return in.readAllBytes();
        }
    }

    @Test
    public void screenshotIsWrittenAndShared() throws IOException
    {
        // No file is given: the screenshot is written to screenshot.png at the top of external
        // storage, and that file is what gets shared.
        helper.shareScreenshot("Look");
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        File file = new File(Environment.getExternalStorageDirectory(), "screenshot.png");
        // The shared uri must yield exactly the bytes on disk.
        assertArrayEquals(Files.readAllBytes(file.toPath()), readGranted(intent, intent.getParcelableExtra(Intent.EXTRA_STREAM)));
        // A non-empty file shows a picture was really written.
        assertTrue(file.length() > 0);
    }

    private File writeFile(String name, byte[] bytes) throws IOException
    {
        // Files sit in the app's private folder, so another app can reach them only through a
        // granted content uri.
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void imageFileIsSharedAndAMissingOneIsNot() throws IOException
    {
        // A path with no file behind it starts nothing.
        helper.shareImageFile(new File(activity.getFilesDir(), "none.png").getPath(), "Look");
        assertNull(nextStartedActivity());

        byte[] bytes = {1, 2, 3};
        helper.shareImageFile(writeFile("photo.png", bytes).getPath(), "Look");
        Intent intent = nextStartedActivity();
        assertEquals("image/*", intent.getType());
        assertArrayEquals(bytes, readGranted(intent, intent.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void openFileViewsItWithItsTypeAndAnUnknownTypeNothing() throws IOException
    {
        // The extension qqq maps to no known type, so no viewer is started.
        helper.openFile("/sdcard/notes.qqq");
        assertNull(nextStartedActivity());

        byte[] bytes = {5, 6};
        // The spaces around the path are trimmed, and the upper-case extension PDF still maps to
        // application/pdf.
        helper.openFile(" " + writeFile("Report.PDF", bytes).getPath() + " ");
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // For ACTION_VIEW the uri is the intent's data rather than EXTRA_STREAM.
        assertArrayEquals(bytes, readGranted(intent, intent.getData()));
    }

    @Test
    public void toastShowsTheText()
    {
        helper.notifyUser("Saved");
        // ShadowToast keeps the text of the last toast without drawing a window.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationIsPostedUnderItsIdentifierAndCancelledAlone()
    {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        helper.showNotification("daily");
        // One notification is up, tagged with its identifier.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("daily", manager.getActiveNotifications()[0].getTag());
        // A second identifier adds a second notification instead of replacing the first, since the
        // tags differ while the id is shared.
        helper.showNotification("weekly");

        // Cancelling by identifier removes only its own notification.
        helper.cancelNotification("daily");
        assertEquals(1, shadowOf(manager).size());
        assertEquals("weekly", manager.getActiveNotifications()[0].getTag());
    }

    @Test
    public void copyToMediaStoreWritesTheBytesAndAMissingOrUnreadableFileGivesNull() throws IOException
    {
        // A missing file gives null at once.
        assertNull(helper.copyToMediaStore(new File(activity.getFilesDir(), "none.png").getPath()));
        // A folder exists but can't be read as a file: the copy fails and leaves no row behind.
        assertNull(helper.copyToMediaStore(activity.getFilesDir().getPath()));
        // Neither failure leaves an image row in the media store.
        assertEquals(0, activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());

        byte[] bytes = {7, 8, 9};
        // The result is a uri string whose content holds the copied bytes.
        String uri = helper.copyToMediaStore(writeFile("photo.png", bytes).getPath());
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uri)))
        {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void copyToExternalStorageIsRefusedUntilResetThenWritesTheBytes() throws IOException
    {
        // External storage is marked mounted so that only the permission decides the outcome.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] bytes = {4, 5, 6};
        String path = writeFile("save.dat", bytes).getPath();

        // Without WRITE_EXTERNAL_STORAGE the copy gives null and asks the user for that
        // permission.
        assertNull(helper.copyToExternalStorage(path));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once refused, copies are skipped without asking again, until the state is reset.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(helper.copyToExternalStorage(path));
        // After resetState the next copy checks the permission again.
        helper.resetState();

        String copy = helper.copyToExternalStorage(path);
        // The copy keeps its file name and lands at the top of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "save.dat").getPath(), copy);
        assertArrayEquals(bytes, Files.readAllBytes(new File(copy).toPath()));
        // A failed copy gives no path.
        assertNull(helper.copyToExternalStorage(activity.getFilesDir().getPath()));
    }

    /** Serves one picture for every album-art uri. */
    public static class AlbumArtProvider extends ContentProvider
    {
        /**
         * Only openFile matters here; the other members give empty answers.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException
        {
            // Writes a fresh 2x2 PNG into the cache on every open, so any album-art uri opens a
            // valid image.
            File file = new File(getContext().getCacheDir(), "art.png");
            try (FileOutputStream out = new FileOutputStream(file))
            {
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            catch (IOException e)
            {
                // FileNotFoundException is the one checked exception openFile may throw, so the IO
                // failure is wrapped in it.
                throw new java.io.FileNotFoundException(e.getMessage());
            }
            // Read-only access is enough, since only reading is needed.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void albumArtIsSavedUnderTheAlbumOrSongAndNoneGivesEmpty()
    {
        // While no provider answers album-art uris no picture is found, and the result is empty.
        assertEquals("", helper.getAlbumArtPath(42, 5));

        // Registers the provider under the media authority that media store uris use, so album-art
        // reads reach it.
        Robolectric.setupContentProvider(AlbumArtProvider.class, "media");
        // A positive album id names the file after the album: album 42 gives NP_NTB_AA_42.png.
        assertEquals("NP_NTB_AA_42.png", helper.getAlbumArtPath(42, 5));
        // The file is in the app's private files and holds the picture.
        assertTrue(activity.getFileStreamPath("NP_NTB_AA_42.png").length() > 0);
        // With album id -1 the song id 5 names the file instead.
        assertEquals("NP_NTB_AA_5.png", helper.getAlbumArtPath(-1, 5));
    }
}
