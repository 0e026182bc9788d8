/*
 * Robolectric tests for choosing a video: from the main screen through the folder list and one
 * folder's video grid to the emoji screen, the emoji tap that saves the chosen emoji and opens
 * video creation, a picked-video result, and the folder grouping and path helpers. setUp registers
 * a MediaStore provider and writes three videos under external storage. The tests expect ids 1, 2
 * and 3 for those files, in the order they are written. Screen changes happen on other threads, so
 * the Flow helpers wait for them.
 */
package com.lanbelor.refaceface.videochange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Model.FolderModel;
import com.lanbelor.refaceface.videochange.util.VideosAndFoldersUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Videos are written under the external storage root, which is also the prefix of every
     * expected path.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        // Registers MediaIndexProvider for the media authority, so MediaStore queries during the
        // test are answered by it.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        // Both storage permissions are granted, so the screens do not stop at a permission
        // request.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Writing order matters: later checks expect a, b and c to be ids 1, 2 and 3.
        video("Clips/a.mp4");
        video("Clips/b.mp4");
        video("Trips/c.mp4");
    }

    @Test
    public void galleryListsFoldersThenVideosThenOpensEmoji() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gallery).performClick();
        Destiny_VideoFolderActivity folders = Flow.follow(main, Destiny_VideoFolderActivity.class);
        RecyclerView list = folders.findViewById(R.id.recyclerview);
        // The list fills from a background task, so the test waits until the second row is bound
        // before counting rows.
        Flow.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 20000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each row reads as the folder name, then the count. Clips holds a and b, so it reads
        // Clips 2.
        assertEquals("Clips 2", texts(list, 0));
        assertEquals("Trips 1", texts(list, 1));

        // Row 0 is Clips, because it sorts before Trips by path.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FolderVideoListActivity videos = Flow.follow(folders, FolderVideoListActivity.class);
        // The header shows the folder's name, which is the last segment of its path.
        assertEquals("Clips", ((TextView) videos.findViewById(R.id.foldername)).getText().toString());
        RecyclerView grid = videos.findViewById(R.id.recyclerview);
        Flow.idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null, 20000);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Position 1 is expected to be b.mp4, the second of the folder's videos in path order. The
        // click stores its path in the static Utils.video_path.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(new File(storage, "Clips/b.mp4").getAbsolutePath(), Utils.video_path);
        // The next screen may be started from the activity or from the application context, so
        // both are polled.
        Intent next = startedFrom(videos);
        assertEquals(Destiny_EmojiActivity.class.getName(), next.getComponent().getClassName());
        // Opening the emoji screen checks that it starts with the stored path without throwing.
        Flow.open(next);
    }

    @Test
    public void emojiTapSavesFullEmojiAndOpensCreateVideo() throws Exception {
        // Built without an intent. The grid must hold one cell for each file in the emoji_pre
        // asset folder.
        Destiny_EmojiActivity emoji = Robolectric.buildActivity(Destiny_EmojiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = emoji.findViewById(R.id.grid);
        String[] previews = app.getAssets().list("emoji_pre");
        assertEquals(previews.length, grid.getAdapter().getCount());

        // A real down/up touch pair goes through the grid's own touch handling to pick the second
        // cell.
        tap(grid, grid.getChildAt(1));
        Intent next = Flow.nextStarted(emoji);
        assertEquals(Create_Video_Activity.class.getName(), next.getComponent().getClassName());
        // The expected output is img.png in a hidden .temp folder inside the app-name folder under
        // external storage.
        File img = new File(storage, app.getString(R.string.app_name) + "/.temp/img.png");
        assertEquals(img.getAbsolutePath(), Utils.image_path);
        Bitmap expected;
        // The saved picture must be the full emoji at the same index in the emoji folder, not the
        // preview shown in the grid.
        try (InputStream in = app.getAssets().open("emoji/" + app.getAssets().list("emoji")[1])) {
            expected = BitmapFactory.decodeStream(in);
        }
        try (InputStream in = new FileInputStream(img)) {
            // sameAs needs equal size, config and pixels, so a scaled or altered copy fails this
            // check.
            assertTrue(expected.sameAs(BitmapFactory.decodeStream(in)));
        }
    }

    @Test
    public void pickedVideoResultOpensEmojiWithItsPath() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Id 3 is the third video written in setUp, Trips/c.mp4.
        Uri picked = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3);
        // Calls the result handler directly with request code 1111 and the picked uri as the data.
        main.onActivityResult(1111, Activity.RESULT_OK, new Intent().setData(picked));
        Intent next = Flow.nextStarted(main);
        assertEquals(Destiny_EmojiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(storage, "Trips/c.mp4").getAbsolutePath(), Utils.video_path);
    }

    @Test
    public void foldersGroupVideosByParentFolder() throws Exception {
        // These add a nested folder and a second folder named Trips somewhere else.
        video("Clips/sub/d.mp4");
        video("Other/Trips/e.mp4");
        // An empty folder and a folder holding only a text file must not show up, because folders
        // are derived only from video paths.
        new File(storage, "Empty").mkdirs();
        new File(storage, "Docs").mkdirs();
        Files.write(new File(storage, "Docs/notes.txt").toPath(), "x".getBytes());
        VideosAndFoldersUtility utility = new VideosAndFoldersUtility(app);

        List<String> seen = new ArrayList<>();
        for (FolderModel folder : utility.fetchAllFolders()) {
            seen.add(folder.getName() + " " + folder.getTotalVideos() + " " + folder.getPath());
        }
        String root = storage.getAbsolutePath() + "/";
        // The expected order follows sorted paths: Clips before Clips/sub, and Other/Trips before
        // Trips. Each Trips entry keeps its own full path.
        assertEquals(List.of("Clips 2 " + root + "Clips", "sub 1 " + root + "Clips/sub",
                "Trips 1 " + root + "Other/Trips", "Trips 1 " + root + "Trips"), seen);
        // Clips/sub/d.mp4 is not counted for Clips, which leaves a and b.
        assertEquals(2, utility.fetchVideosByFolder(root + "Clips").size());
    }

    @Test
    public void fileUtilsReadsFileUrisAndMediaRows() {
        File file = new File(storage, "Trips/c.mp4");
        // A file uri gives back its own path without any query.
        assertEquals(file.getAbsolutePath(), FileUtils.getPath(app, Uri.fromFile(file)));
        assertEquals(new File(storage, "Clips/a.mp4").getAbsolutePath(),
                FileUtils.getPath(app, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));
        // Id 9 has no row, so nothing is read from the cursor and the result is null.
        assertNull(FileUtils.getPath(app, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 9)));
    }

    private void video(String name) throws Exception {
        File file = new File(storage, name);
        file.getParentFile().mkdirs();
        // Every test video is a copy of the same bundled theme clip.
        try (InputStream in = app.getAssets().open("video/theme1.mp4"); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
    }

    /** A folder cell's name and count, each checked to be laid out with a width inside the cell. */
    private static String texts(RecyclerView list, int position) {
        // The item is expected to be bound already; callers wait for it with idleUntil.
        ViewGroup item = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        return shown(item, R.id.tv_folder_name) + " " + shown(item, R.id.tv_total_videos);
    }

    private static CharSequence shown(ViewGroup item, int id) {
        TextView text = item.findViewById(id);
        // Both locations are in window coordinates, so the text's rectangle can be tested for
        // containment in the cell's rectangle.
        int[] cell = new int[2], at = new int[2];
        item.getLocationInWindow(cell);
        text.getLocationInWindow(at);
        Rect bounds = new Rect(at[0], at[1], at[0] + text.getWidth(), at[1] + text.getHeight());
        // A zero width or height means the text was not laid out, and text that spills past the
        // cell edge fails the containment test.
        assertTrue(text.getWidth() > 0 && text.getHeight() > 0
                && new Rect(cell[0], cell[1], cell[0] + item.getWidth(), cell[1] + item.getHeight()).contains(bounds));
        return text.getText();
    }

    /** The intent a screen started, on the activity or, from an application context, on the app. */
    private Intent startedFrom(Activity activity) {
        Intent[] next = new Intent[1];
        // Because of the short-circuit or, the app's queue is polled only when the activity
        // started nothing. The assignment inside the lambda keeps whichever intent was found.
        Flow.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || (next[0] = shadowOf(app).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    /** A finger down and up on a child of the grid, as the touch screen delivers it. */
    private static void tap(View parent, View child) {
        // The child's centre in the parent's coordinates, since getLeft and getTop are measured
        // from the parent.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up comes 50 ms later, so the pair reads as
        // one tap.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock 500 ms runs the posted click handling and any callbacks delayed
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
