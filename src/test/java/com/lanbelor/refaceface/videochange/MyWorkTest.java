/*
 * Robolectric tests for the saved-videos side of the app. Each test writes small three-byte files
 * into the app folder under external storage, drives MainActivity, MyWork and Destiny_Video_Player
 * by clicks and by building activities directly, then checks the static MyWork.photo list, the
 * files on disk, started intents, dialogs and toasts. MyWork.photo and Utils.isFromCreation are
 * static, so tests read them directly and set Utils.isFromCreation before building a player.
 */
package com.lanbelor.refaceface.videochange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanbelor.refaceface.videochange.Ad.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** My Work lists the saved videos; the player plays, shares and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    /**
     * The same folder that PhotoFlowTest's appDir() returns; every file these tests save goes
     * here.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "FaceVideoMaker");

    /**
     * Creates the folder if needed and writes three bytes, overwriting any earlier file of that
     * name; the share check at the end of playerPausesSharesAndDeletes relies on this size of 3.
     */
    private File saved(String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    @Test
    public void myWorkListsNewestFirstAndOpensThePlayer() throws Exception {
        // b is saved after a, and the assertion below expects b listed first.
        File a = saved("a.mp4"), b = saved("b.mp4");
        // An empty .temp directory that opening My Work must remove.
        File temp = new File(folder, ".temp");
        temp.mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mywork).performClick();
        MyWork myWork = Flow.follow(main, MyWork.class);
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), MyWork.photo);
        assertFalse(temp.exists());

        GridView grid = myWork.findViewById(R.id.gridview);
        // Item 0 is b, the first entry in the list, so the player must receive b's path as its
        // "path" extra.
        grid.getAdapter().getView(0, null, grid).performClick();
        Destiny_Video_Player player = Flow.follow(myWork, Destiny_Video_Player.class);
        assertEquals(b.getPath(), player.getIntent().getStringExtra("path"));
        assertTrue(((VideoView) player.findViewById(R.id.bg_video)).isPlaying());
    }

    @Test
    public void myWorkListRules() throws Exception {
        // Built before any file is saved, so its list starts empty; the same instance then rescans
        // through getFromSdcard.
        MyWork empty = Robolectric.buildActivity(MyWork.class).setup().get();
        assertTrue(MyWork.photo.isEmpty());
        File kept = saved("Video_1.mp4");
        // A file named temp.mp4 is expected to be dropped from the list and deleted, while
        // Video_1.mp4 is kept.
        File temp = saved("temp.mp4");
        empty.getFromSdcard();
        assertEquals(Arrays.asList(kept.getPath()), MyWork.photo);
        assertFalse(temp.exists());
    }

    @Test
    public void playerPausesSharesAndDeletes() throws Exception {
        File video = saved("Video_2.mp4");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Reset because the flag is static and another test sets it to true.
        Utils.isFromCreation = false;
        Destiny_Video_Player player = Robolectric.buildActivity(Destiny_Video_Player.class,
                new Intent().putExtra("path", video.getPath())).setup().get();
        VideoView videoView = player.findViewById(R.id.bg_video);
        ImageView playPause = player.findViewById(R.id.play_pause);
        // Playback is already running after setup, so the first click pauses it and the second
        // resumes it; the icon is compared by pixels through shows().
        playPause.performClick();
        assertFalse(videoView.isPlaying());
        assertTrue(shows(playPause, R.drawable.play2));
        playPause.performClick();
        assertTrue(videoView.isPlaying());
        assertTrue(shows(playPause, R.drawable.pause2));
        // Runs the main looper's pending work so the time labels get filled, each in the two-digit
        // form 00:00.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) player.findViewById(R.id.start_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) player.findViewById(R.id.end_time)).getText().toString().matches("\\d\\d:\\d\\d"));

        player.findViewById(R.id.share).performClick();
        // The started activity is a chooser; the real share intent is inside its EXTRA_INTENT.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(player.getPackageName(), stream.getAuthority());
        assertEquals("video/mp4", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The content uri must resolve back to the three-byte file through the resolver.
        assertEquals(3, RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream).available());

        player.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete !", shadowOf(confirm).getTitle().toString());
        // Cancelling must leave the file in place; a second delete is then confirmed with the
        // positive button.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());
        player.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        // After deleting, the player opens My Work and the deleted path is gone from the list.
        MyWork myWork = Flow.follow(player, MyWork.class);
        assertFalse(MyWork.photo.contains(video.getPath()));
        assertTrue(myWork != null);
    }

    @Test
    public void playerBackOpensMainUnlessItCameFromCreation() throws Exception {
        File video = saved("Video_3.mp4");
        // Granted before MainActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent().putExtra("path", video.getPath());
        Utils.isFromCreation = false;
        Destiny_Video_Player fromMenu = Robolectric.buildActivity(Destiny_Video_Player.class, intent).setup().get();
        // With isFromCreation false, back must start MainActivity and finish the player.
        fromMenu.onBackPressed();
        Flow.follow(fromMenu, MainActivity.class);
        assertTrue(fromMenu.isFinishing());

        // With the flag true, back only finishes: nothing is started and the flag is reset to
        // false.
        Utils.isFromCreation = true;
        ActivityController<Destiny_Video_Player> controller = Robolectric.buildActivity(Destiny_Video_Player.class, intent).setup();
        Destiny_Video_Player fromCreation = controller.get();
        fromCreation.onBackPressed();
        assertTrue(fromCreation.isFinishing());
        assertFalse(Utils.isFromCreation);
        assertEquals(null, shadowOf(fromCreation).getNextStartedActivity());
        controller.pause().stop().destroy();
        assertFalse(fromCreation.seekHandler.hasCallbacks(fromCreation.seekRunnable)); // the seek bar stops updating
    }

    /**
     * Compares the shown bitmap pixel by pixel with the decoded resource; the cast requires the
     * view to hold a BitmapDrawable.
     */
    private static boolean shows(ImageView view, int drawable) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
    }
}
