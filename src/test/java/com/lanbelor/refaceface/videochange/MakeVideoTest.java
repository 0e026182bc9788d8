/*
 * Robolectric tests that walk the two screen paths ending in a saved video, then check the file
 * with real ffprobe and ffmpeg processes, so both tools must be on the test machine's path. The
 * durations MediaMetadataRetriever would report are fed in through its shadow, measured from the
 * real clip by ffprobe. makeVideo drags the picture, saves, and decodes one frame to find the
 * picture's colour where the drag moved it, with GREEN just beside it. Other tests cover how the
 * picture maps onto a frame, the frame-rate and file-name helpers, and saving when the sound merge
 * fails.
 */
package com.lanbelor.refaceface.videochange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.GridView;

import com.lanbelor.refaceface.videochange.Ad.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;

/** Making a video, reached from the template + face path and from the emoji path. */
@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest {
    /**
     * A path relative to the module directory the tests run in. This bundled clip serves both as
     * the template and as a gallery video.
     */
    static final File THEME = new File("src/main/assets/video/theme1.mp4");
    /**
     * The colour expected in the made video just beside the picture.
     */
    static final int GREEN = 0xFF00C000;
    /**
     * ext is external storage, app is the FaceVideoMaker folder that outputs go to, and temp is
     * its .temp working folder, which must be gone after saving.
     */
    File ext, app, temp;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ext = Environment.getExternalStorageDirectory();
        app = new File(ext, "FaceVideoMaker");
        temp = new File(app, ".temp");
        // The static flag is reset, so the later check that saving sets it can't pass on a value
        // left by another test.
        Utils.isFromCreation = false;
    }

    @Test
    public void templateAndFacePhotoMakeAVideo() throws Exception {
        // A single red photo gives the image screens one folder and one image to pick.
        writeImage(new File(ext, "Pictures/red.jpg"), 200, 200, Color.RED);
        // MediaMetadataRetriever, when asked about temp/mysong.mp4, will report the theme clip's
        // real duration.
        knowDuration(new File(temp, "mysong.mp4"), THEME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        Destiny_Sel_List list = Flow.follow(main, Destiny_Sel_List.class);
        // Takes the first template, then the first folder, then the first image, and Flow.follow
        // waits for each next screen.
        list.grid.performItemClick(list.grid.getChildAt(0), 0, 0);
        ImageFoldersActivity folders = Flow.follow(list, ImageFoldersActivity.class);
        folders.gridFolder.performItemClick(folders.gridFolder.getChildAt(0), 0, 0);
        ImageActivity images = Flow.follow(folders, ImageActivity.class);
        ((GridView) images.findViewById(R.id.foldername)).getChildAt(0).findViewById(R.id.iv_image).performClick();
        Destiny_Crop_Image crop = Flow.follow(images, Destiny_Crop_Image.class);
        // The cropper produces its result asynchronously, so done is pressed only once a cropped
        // image exists.
        Flow.idleUntil(() -> crop.img.getCroppedImage() != null, 10000);
        crop.done.performClick();
        Destiny_Create_Mask mask = Flow.follow(crop, Destiny_Create_Mask.class);
        mask.done.performClick();
        // Drags 60 screen pixels to the right and expects the picture to be red.
        makeVideo(Flow.follow(mask, Create_Video_Activity.class), 60, Color.RED);
    }

    @Test
    public void emojiOnAGalleryVideoMakesAVideo() throws Exception {
        File clip = new File(ext, "Movies/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.copy(THEME.toPath(), clip.toPath());
        // Registers the clip's own real duration under its own path.
        knowDuration(clip, clip);
        Utils.video_path = clip.getPath();
        Destiny_EmojiActivity emoji = Robolectric.buildActivity(Destiny_EmojiActivity.class).setup().get();
        emoji.grid.performItemClick(emoji.grid.getChildAt(0), 0, 0);
        // Drags 40 pixels to the left and expects the colour of the first emoji at the new spot.
        makeVideo(Flow.follow(emoji, Create_Video_Activity.class), -40, 0xFFFFD000);
    }

    /** Drags the picture by dx screen pixels, presses done and checks the saved video. */
    void makeVideo(Create_Video_Activity cv, float dx, int colour) throws Exception {
        // Frames are extracted in the background, and 20 are expected for the theme clip.
        Flow.idleUntil(() -> !cv.frames.isEmpty(), 30000);
        assertEquals(20, cv.frames.size());
        // Down, move and up share down time 0 and make a one-finger drag of dx screen pixels.
        cv.sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cv.sticker.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 5 + dx, 5, 0));
        cv.sticker.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5 + dx, 5, 0));
        // perPixel turns screen pixels into output pixels as 240 divided by the preview height. x
        // starts at 80, half of the 160-wide output, and moves by the drag, while half is 60
        // screen pixels in output pixels. For example, with a 480-pixel preview, perPixel is 0.5,
        // and dx 60 gives x 110 and half 30.
        float perPixel = 240f / cv.img.getHeight(), x = 80 + dx * perPixel, half = 60 * perPixel;
        cv.done.performClick();
        Intent play = Flow.nextStarted(cv);
        assertEquals(Destiny_Video_Player.class.getName(), play.getComponent().getClassName());
        // Saving must set the static creation flag and close this screen.
        assertTrue(Utils.isFromCreation && cv.isFinishing());
        File out = new File(play.getStringExtra("path"));
        assertEquals(app, out.getParentFile());
        // The temp folder must be deleted once saving is done.
        assertFalse(temp.exists());
        // csv with no prefix gives one line per stream: type, width, height and frame count.
        String[] streams = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height,nb_frames",
                "-of", "csv=p=0", out.getPath()).trim().split("\n");
        assertEquals(2, streams.length);
        String[] video = streams[0].split(",");
        assertEquals("video,160,240", video[0] + "," + video[1] + "," + video[2]);
        // The frame count may be one off from 20.
        assertEquals(20, Integer.parseInt(video[3]), 1);
        assertTrue(streams[1].startsWith("audio"));
        File mid = new File(ext, "mid.png");
        // Grabs the frame at the 1-second mark and writes it as a PNG.
        run("ffmpeg", "-v", "error", "-ss", "1", "-i", out.getPath(), "-frames:v", "1", mid.getPath());
        Bitmap frame = BitmapFactory.decodeFile(mid.getPath());
        // Row 120 is the middle of the 240-high output, and the picture's colour must be at its
        // expected centre.
        assertNear(colour, frame.getPixel(Math.round(x), 120));
        // Steps half plus 10 pixels back against the drag direction, which is left of the picture
        // for a right drag, to land on GREEN outside the picture.
        assertNear(GREEN, frame.getPixel(Math.round(x - Math.signum(dx) * (half + 10)), 120));
        // MyWork fills its static photo list when it is created, and that list must contain the
        // new file.
        Robolectric.buildActivity(MyWork.class).setup();
        assertTrue(MyWork.photo.contains(out.getPath()));
    }

    @Test
    public void pictureLandsOnTheFrameWhereTheScreenShowsIt() throws Exception {
        temp.mkdirs();
        File clip = new File(ext, "wide.mp4");
        // A 200x100, 1-second, 5 fps blue clip whose shape differs from the screen preview.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=200x100:r=5:d=1", clip.getPath());
        Utils.video_path = clip.getPath();
        // A 100x50 red picture, so it can be found in the preview by its colour.
        Utils.image_path = writeImage(new File(ext, "pic.png"), 100, 50, Color.RED).getPath();
        Create_Video_Activity cv = Robolectric.buildActivity(Create_Video_Activity.class).setup().get();
        Flow.idleUntil(() -> !cv.frames.isEmpty(), 30000);
        // Scale and translation are set directly, to the values a pinch and a drag would leave.
        cv.sticker.setScaleX(1.5f);
        cv.sticker.setScaleY(1.5f);
        cv.sticker.setTranslationX(-30);
        cv.sticker.setTranslationY(20);
        // Draws the preview layout offscreen to find where the blue frame and the red picture
        // appear.
        Bitmap screen = Bitmap.createBitmap(cv.save_lay.getWidth(), cv.save_lay.getHeight(), Bitmap.Config.ARGB_8888);
        cv.save_lay.draw(new Canvas(screen));
        Rect frame = box(screen, Color.BLUE), picture = box(screen, Color.RED);
        // Turns preview pixels into frame pixels: the frame is 200 wide, so a frame drawn 400
        // pixels wide gives 0.5.
        float scale = 200f / frame.width();
        RectF mapped = new RectF(0, 0, 100, 50);
        // stickerToFrame maps the picture's own 100x50 bounds into frame pixels, and each edge
        // must match the drawn one within 2 pixels.
        cv.stickerToFrame().mapRect(mapped);
        assertEquals((picture.left - frame.left) * scale, mapped.left, 2);
        assertEquals((picture.top - frame.top) * scale, mapped.top, 2);
        assertEquals((picture.right - frame.left) * scale, mapped.right, 2);
        assertEquals((picture.bottom - frame.top) * scale, mapped.bottom, 2);
    }

    @Test
    public void frameRateAndOutputName() {
        // For these two inputs, the returned string must parse to 29.97.
        assertEquals(29.97f, Float.parseFloat(Create_Video_Activity.frameRate(2997, 100000)), 1e-3);
        // The two dates are 61 seconds apart, so the later name must sort above the earlier one
        // under case-insensitive comparison.
        String earlier = Create_Video_Activity.outputName(new Date(1700000000000L));
        String later = Create_Video_Activity.outputName(new Date(1700000061000L));
        // The result must be a bare file name with the mp4 extension, with no folder and not the
        // temp name.
        assertTrue(later.endsWith(".mp4") && !later.contains("temp") && !later.contains("/"));
        assertTrue("MyWork lists newest first", later.compareToIgnoreCase(earlier) > 0);
    }

    @Test
    public void failedSoundMergeStillSavesTheSilentVideo() throws Exception {
        temp.mkdirs();
        File notAVideo = new File(ext, "broken.mp4");
        Files.write(notAVideo.toPath(), "not a video".getBytes());
        // The text file gets a 2000 ms duration, so its length can be read even though merging its
        // sound fails.
        ShadowMediaMetadataRetriever.addMetadata(notAVideo.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Utils.video_path = notAVideo.getPath();
        Create_Video_Activity cv = Robolectric.buildActivity(Create_Video_Activity.class).setup().get();
        File silent = new File(temp, "temp.mp4");
        // A real 1-second 64x64 clip is written where the render leaves temp.mp4.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=s=64x64:d=1", silent.getPath());
        byte[] rendered = Files.readAllBytes(silent.toPath());
        // AddAudio is called directly, which skips rendering.
        cv.AddAudio(silent.getPath());
        Intent play = Flow.nextStarted(cv);
        assertEquals(Destiny_Video_Player.class.getName(), play.getComponent().getClassName());
        File out = new File(play.getStringExtra("path"));
        assertEquals(app, out.getParentFile());
        // The saved file must be byte-identical to the silent render, so it is kept unchanged.
        assertArrayEquals(rendered, Files.readAllBytes(out.toPath()));
        assertFalse(temp.exists());
    }

    static File writeImage(File file, int w, int h, int colour) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension: PNG for .png, otherwise JPEG at quality 95.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** What the device's MediaMetadataRetriever would say: the real file's length, by ffprobe. */
    static void knowDuration(File path, File real) throws Exception {
        // ffprobe prints the duration as decimal seconds, which is turned into the milliseconds
        // the key holds. For example, 2.002 becomes 2002.
        String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", real.getPath());
        ShadowMediaMetadataRetriever.addMetadata(path.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(Double.parseDouble(seconds.trim()) * 1000)));
    }

    static String run(String... command) throws Exception {
        // Stderr is merged into the output, so a tool's error message ends up in the assertion
        // text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing stdin means a tool that reads input sees its end instead of waiting.
        process.getOutputStream().close();
        // All output is read before waitFor, so a full pipe can't stall the process.
        String output = new String(process.getInputStream().readAllBytes());
        // The exit code must be 0, and the output serves as the failure message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    static Rect box(Bitmap bitmap, int colour) {
        // Starts empty; with no matching pixel, the result stays empty.
        Rect box = new Rect();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (near(colour, bitmap.getPixel(x, y))) {
                    // union grows the box to cover each matching pixel, and an empty box becomes
                    // that pixel.
                    box.union(x, y, x + 1, y + 1);
                }
            }
        }
        return box;
    }

    static boolean near(int expected, int actual) {
        // Counts as the same colour when the per-channel differences add up to under 90, with
        // alpha ignored. For example, 0xFF00C000 against 0xFF10B810 gives 16+8+16=40, which is
        // near.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 90;
    }

    static void assertNear(int expected, int actual) {
        // The message shows both colours as RGB hex with alpha masked off.
        assertTrue(String.format("#%06X is not near #%06X", actual & 0xFFFFFF, expected & 0xFFFFFF), near(expected, actual));
    }
}
