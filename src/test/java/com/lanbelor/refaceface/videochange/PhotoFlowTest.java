/*
 * Robolectric tests for the photo side of the app: the launcher-to-menu path, choosing a template
 * (which copies an asset video and scans for folders holding JPEGs), grouping indexed photos into
 * folders, the square crop frame, and saving the face mask. Helpers build fixture files under
 * external storage, draw a 200 x 100 photo with a red left half and a blue right half, and
 * synthesize touch events in photo or screen pixels. Static state carries results between screens:
 * Utils.video_path, image_path and selected_Bitmap, Destiny_Sel_List.uniquefolderfinal and
 * ImageFoldersActivity.folderImages. Tests read or seed this state directly.
 */
package com.lanbelor.refaceface.videochange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_cropper.CropImageView;
import com.lanbelor.refaceface.videochange.Model.Images_Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Main menu, templates, photo folders, crop and face mask. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {
    /**
     * Short names for the two storage permissions used below.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE, WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void mainMenuFromLauncherOpensItsScreensAndClearsTemp() throws Exception {
        // Granted first; mainWithoutStoragePermissionAsksAndKeepsTemp shows that without the
        // grant, main asks for WRITE and keeps .temp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        // A relative path, so this lands in the app folder; its parent is the .temp folder that
        // main must clear.
        File temp = file(".temp/x.jpg", "x").getParentFile();
        Dream11_SkipActivity entry = Robolectric.buildActivity(Dream11_SkipActivity.class).setup().get();
        entry.findViewById(R.id.t_start).performClick();
        Destiny_HomeActivity home = Flow.follow(entry, Destiny_HomeActivity.class);
        ArrayList<View> start = new ArrayList<>();
        // The home screen's start button is found by its text "Start" rather than by an id.
        home.getWindow().getDecorView().findViewsWithText(start, "Start", View.FIND_VIEWS_WITH_TEXT);
        start.get(0).performClick();
        MainActivity main = Flow.follow(home, MainActivity.class);
        assertFalse(temp.exists());
        // buttons and next are parallel: clicking buttons[i] must start next[i].
        int[] buttons = {R.id.start, R.id.mywork, R.id.gallery};
        Class<?>[] next = {Destiny_Sel_List.class, MyWork.class, Destiny_VideoFolderActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(next[i].getName(), Flow.nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void mainWithoutStoragePermissionAsksAndKeepsTemp() throws Exception {
        // No permissions are granted here.
        File temp = file(".temp/x.jpg", "x").getParentFile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(temp.exists());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(WRITE));
    }

    @Test
    public void templateTapCopiesItsVideoAndListsJpgFolders() throws Exception {
        // Two JPEGs in different folders plus a text file; only Camera and Trip are expected as
        // folders.
        file("/DCIM/Camera/a.jpg", "a");
        file("/Pictures/Trip/b.jpg", "b");
        file("/Docs/notes.txt", "c");
        Destiny_Sel_List list = Robolectric.buildActivity(Destiny_Sel_List.class).setup().get();
        GridView grid = list.findViewById(R.id.grid);
        // The grid shows one item per entry in the "sc" asset folder.
        assertEquals(list.getAssets().list("sc").length, grid.getAdapter().getCount());
        // Tapping item 1 must copy the asset at index 1 of the "video" folder into
        // .temp/mysong.mp4, which is compared byte for byte below.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ImageFoldersActivity folders = Flow.follow(list, ImageFoldersActivity.class);
        File song = new File(appDir(), ".temp/mysong.mp4");
        assertEquals(song.getPath(), Utils.video_path);
        byte[] asset = readAll(list.getAssets().open("video/" + list.getAssets().list("video")[1]));
        assertArrayEquals(asset, Files.readAllBytes(song.toPath()));
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Trip")), names(folders));
    }

    @Test
    public void folderScanListsEachFolderHoldingJpgOnce() throws Exception {
        // Camera holds two JPEGs and must appear once. Day1 is listed by its own name, not Trip's.
        // The PNG-only folder and the hidden folder are not expected.
        file("/DCIM/Camera/a.jpg", "a");
        file("/DCIM/Camera/b.jpg", "b");
        file("/Pictures/Trip/Day1/c.jpg", "c");
        file("/PngOnly/d.png", "d");
        file("/.hidden/e.jpg", "e");
        Destiny_Sel_List list = Robolectric.buildActivity(Destiny_Sel_List.class).setup().get();
        GridView grid = list.findViewById(R.id.grid);
        // The template is tapped twice, so the folder scan runs twice; the size of 2 shows the
        // second scan adds no duplicates.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Flow.nextStarted(list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImageFoldersActivity folders = Flow.follow(list, ImageFoldersActivity.class);
        assertEquals(2, Destiny_Sel_List.uniquefolderfinal.size());
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Day1")), names(folders));
    }

    @Test
    public void photoFoldersGroupTheIndexedImagesOnEveryRun() {
        String[][] rows = {{"/n.jpg", null}, {"/A/a1.jpg", "A"}, {"/A/a2.jpg", "A"}}; // a photo with no bucket name, then two in A
        // An anonymous provider returns the same rows for any uri. Each row has two values and
        // MatrixCursor rejects rows of another width, so the app's query must ask for exactly two
        // columns.
        ShadowContentResolver.registerProviderInternal("media", new MediaIndexProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String[] row : rows) {
                    cursor.addRow(row);
                }
                return cursor;
            }
        });
        ImageFoldersActivity folders = Robolectric.buildActivity(ImageFoldersActivity.class).setup().get();
        // Called twice; only the second result is checked, so the grouping must not pile up across
        // calls.
        folders.getImages();
        ArrayList<Images_Model> groups = folders.getImages();
        assertEquals(2, groups.size());
        // The photo with a null bucket name forms its own group, first in row order.
        assertNull(groups.get(0).get_folder());
        assertEquals(Arrays.asList("/n.jpg"), groups.get(0).get_imagepath());
        assertEquals("A", groups.get(1).get_folder());
        assertEquals(Arrays.asList("/A/a1.jpg", "/A/a2.jpg"), groups.get(1).get_imagepath());
    }

    @Test
    public void failedWritesStayOnTheirScreenAndSaySo() throws Exception {
        // A plain file sits where the .temp folder goes, so writing the template video fails.
        file(".temp", "a file where the temp folder goes, so nothing can be written in it");
        // Cleared so the final check shows that the failed copy left the path unset.
        Utils.video_path = null;
        Destiny_Sel_List list = Robolectric.buildActivity(Destiny_Sel_List.class).setup().get();
        GridView grid = list.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Polls until a toast appears, passing 5000 as its limit.
        Flow.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNull(Utils.video_path);

        // Cleared so the next wait needs a fresh toast from the mask screen.
        ShadowToast.reset();
        // The mask screen gets its photo through this static field.
        Utils.selected_Bitmap = halves(100, 100);
        Destiny_Create_Mask mask = Robolectric.buildActivity(Destiny_Create_Mask.class).setup().get();
        Flow.idleUntil(() -> true, 0);
        mask.findViewById(R.id.done).performClick();
        Flow.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertNull(shadowOf(mask).getNextStartedActivity());
    }

    @Test
    public void folderTapListsItsPhotosAndPhotoOpensCrop() throws Exception {
        // face.png is the 200 x 100 two-colour photo. Two entries are expected: face.png and the
        // JPEG in the subfolder, not the text file.
        File face = photo("/Faces/face.png");
        file("/Faces/more/b.jpg", "b");
        file("/Faces/notes.txt", "c");
        // Seeds the static folder set directly instead of running the scan.
        Destiny_Sel_List.uniquefolderfinal.clear();
        Destiny_Sel_List.uniquefolderfinal.add(face.getParent());
        ImageFoldersActivity folders = Robolectric.buildActivity(ImageFoldersActivity.class).setup().get();
        GridView grid = folders.findViewById(R.id.foldername);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImageActivity photos = Flow.follow(folders, ImageActivity.class);
        GridView shown = photos.findViewById(R.id.foldername);
        assertEquals(2, shown.getAdapter().getCount());
        // The photo's position is looked up in folderImages and its child is taken at the same
        // index.
        int i = ImageFoldersActivity.folderImages.indexOf(face.getPath());
        shown.getChildAt(i).findViewById(R.id.iv_image).performClick();
        Intent crop = Flow.nextStarted(photos);
        assertEquals(Destiny_Crop_Image.class.getName(), crop.getComponent().getClassName());
        assertEquals("file://" + face.getPath(), crop.getStringExtra("imageUri"));
    }

    @Test
    public void cropDoneSendsThePixelsUnderTheFrameToMask() throws Exception {
        Destiny_Crop_Image crop = openCrop();
        // Renders the crop view into a bitmap to check what it draws.
        Bitmap screen = Bitmap.createBitmap(crop.img.getWidth(), crop.img.getHeight(), Bitmap.Config.ARGB_8888);
        crop.img.draw(new Canvas(screen));
        // The photo is drawn centred in the view, so red lies just left of centre and blue just
        // right.
        assertEquals(Color.RED, screen.getPixel(crop.img.getWidth() / 2 - 10, crop.img.getHeight() / 2));
        assertEquals(Color.BLUE, screen.getPixel(crop.img.getWidth() / 2 + 10, crop.img.getHeight() / 2));
        assertTrue(Color.red(screen.getPixel(10, crop.img.getHeight() / 2)) < 200); // shaded outside the frame
        // The frame starts centred, 80 photo pixels square at (60, 10); dragged far left it stops at the edge.
        drag(crop.img, 100, 50, -1000, 50);
        // After the drag the frame covers x 0 to 80 and y 10 to 90, wholly inside the red half (x
        // below 100).
        crop.findViewById(R.id.done).performClick();
        assertEquals(Destiny_Create_Mask.class.getName(), Flow.nextStarted(crop).getComponent().getClassName());
        Bitmap out = Utils.selected_Bitmap;
        // The result is measured in photo pixels, not screen pixels.
        assertEquals(80, out.getWidth());
        assertEquals(80, out.getHeight());
        // Samples every seventh pixel in each direction.
        for (int x = 0; x < 80; x += 7) {
            for (int y = 0; y < 80; y += 7) {
                assertEquals(Color.RED, out.getPixel(x, y));
            }
        }
    }

    @Test
    public void cropFrameStaysSquareAndInsideThePhoto() throws Exception {
        CropImageView v = openCrop().img;
        drag(v, 140, 90, 130, 60); // corner moved 10 left, 30 up: 70 x 70, not 70 x 50
        // The frame's left edge stays at 60, so red runs for 100 - 60 = 40 columns before blue
        // starts.
        assertCrop(v, 70, 40);
        drag(v, 60, 10, -1000, -1000); // stops at the photo's top: (50, 0) to (130, 80)
        // The left edge is at 50, so red runs for 100 - 50 = 50 columns.
        assertCrop(v, 80, 50);
        drag(v, 90, 40, 1000, 1000); // moved past the corner: (120, 20) to (200, 100)
        // The left edge at 120 is past the colour boundary at 100, so no column is red.
        assertCrop(v, 80, 0);
    }

    @Test
    public void maskDoneSavesTheFaceCutOutAndOpensVideo() throws Exception {
        // A square photo: red left half, blue right half.
        Utils.selected_Bitmap = halves(100, 100);
        Destiny_Create_Mask mask = Robolectric.buildActivity(Destiny_Create_Mask.class).setup().get();
        Flow.idleUntil(() -> true, 0);
        mask.findViewById(R.id.done).performClick();
        assertEquals(Create_Video_Activity.class.getName(), Flow.nextStarted(mask).getComponent().getClassName());
        // The mask must be written as .temp/img.png in the app folder, and its path stored in
        // Utils.image_path.
        File png = new File(appDir(), ".temp/img.png");
        assertEquals(png.getPath(), Utils.image_path);
        Bitmap out = BitmapFactory.decodeByteArray(Files.readAllBytes(png.toPath()), 0, (int) png.length());
        // w is read from the mask screen; the saved image must be w x w.
        int w = mask.w;
        assertEquals(w, out.getWidth());
        assertEquals(w, out.getHeight());
        // A transparent corner shows the area outside the face was cut away.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        // The photo fills the whole w x w square, so its halves meet at the centre of the mask.
        assertEquals(Color.RED, out.getPixel(w / 2 - 5, w / 2));
        assertEquals(Color.BLUE, out.getPixel(w / 2 + 5, w / 2));
    }

    @Test
    public void oneFingerDragsAndTwoFingersScaleThePhoto() {
        Utils.selected_Bitmap = halves(100, 100);
        Destiny_Create_Mask mask = Robolectric.buildActivity(Destiny_Create_Mask.class).setup().get();
        Flow.idleUntil(() -> true, 0);
        View lay = mask.save_lay;
        // One finger moves 30 right and 10 down, giving a translation of (30, 10).
        drag(lay, 100, 100, 130, 110);
        touch(lay, MotionEvent.ACTION_DOWN, 0, 100, 150);
        // A second finger, id 1, goes down at (150, 150); pointer index 1 is encoded in the action
        // bits, so the two fingers start 50 apart.
        touch(lay, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 100, 150, 150, 150);
        // The second finger moves to (200, 150), so the gap grows from 50 to 100 and the scale
        // becomes 2.
        touch(lay, MotionEvent.ACTION_MOVE, 0, 100, 150, 200, 150);
        // Without index bits this lifts the pointer at index 0, finger id 0, leaving finger 1
        // down.
        touch(lay, MotionEvent.ACTION_POINTER_UP, 0, 100, 150, 200, 150);
        touch(lay, MotionEvent.ACTION_MOVE, 1, 230, 150); // the second finger drags on, in screen pixels
        touch(lay, MotionEvent.ACTION_UP, 1, 230, 150);
        // X translation is 30 + 30 = 60; Y stays at 10 because the pinch and the last move keep y
        // at 150.
        assertEquals(2f, mask.img.getScaleX(), 0.01f);
        assertEquals(2f, mask.img.getScaleY(), 0.01f);
        assertEquals(60f, mask.img.getTranslationX(), 0.01f);
        assertEquals(10f, mask.img.getTranslationY(), 0.01f);
    }

    // ---- helpers ----

    private static File appDir() {
        // The app folder under external storage, shared with MyWorkTest.
        return new File(Environment.getExternalStorageDirectory(), "FaceVideoMaker");
    }

    /** A file under the app folder, or under external storage when the path starts with '/'. */
    private static File file(String path, String text) throws Exception {
        // Parent folders are created, so a nested path such as /Pictures/Trip/Day1/c.jpg works in
        // one call.
        File f = path.startsWith("/") ? new File(Environment.getExternalStorageDirectory(), path) : new File(appDir(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /** 200 x 100 photo, left half red, right half blue. */
    private static File photo(String path) throws Exception {
        // Creates the file and its folders, then overwrites the empty content with the PNG.
        File f = file(path, "");
        try (FileOutputStream out = new FileOutputStream(f)) {
            halves(200, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns from w / 2 onward are blue: for w = 200, x 0 to 99 is red and 100 to 199 is
        // blue.
        for (int x = w / 2; x < w; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, Color.BLUE);
            }
        }
        return b;
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        // The try-with-resources closes the stream after reading it.
        try (in) {
            return in.readAllBytes();
        }
    }

    /**
     * Reads the folder label of each child view; the size check below fails if two items show the
     * same label or a child is missing.
     */
    private static Set<String> names(ImageFoldersActivity folders) {
        GridView grid = folders.findViewById(R.id.foldername);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_folder)).getText().toString());
        }
        assertEquals(grid.getAdapter().getCount(), names.size());
        return names;
    }

    private static Destiny_Crop_Image openCrop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Destiny_Crop_Image.class)
                .putExtra("imageUri", "file://" + photo("/Faces/face.png").getPath());
        Destiny_Crop_Image crop = Robolectric.buildActivity(Destiny_Crop_Image.class, intent).setup().get();
        // Waits for the crop view to produce a cropped image, with 10000 as the limit.
        Flow.idleUntil(() -> crop.img.getCroppedImage() != null, 10000);
        return crop;
    }

    /** The crop is side x side photo pixels, red left of x = split and blue from it on. */
    private static void assertCrop(CropImageView v, int side, int split) {
        Bitmap c = v.getCroppedImage();
        assertEquals(side, c.getWidth());
        assertEquals(side, c.getHeight());
        for (int x = 0; x < side; x++) {
            assertEquals(x < split ? Color.RED : Color.BLUE, c.getPixel(x, side / 2));
        }
    }

    /** Drags from one point to another; on a CropImageView the points are in the 200 x 100 photo's pixels. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // For a crop view, each photo coordinate is scaled to fit the view and offset to centre
        // it. With a 400 x 400 view: scale = min(2, 4) = 2, x offset 0, y offset (400 - 200) / 2 =
        // 100, so photo (60, 10) becomes (120, 120).
        float[] a = {x0, y0, x1, y1};
        if (v instanceof CropImageView) {
            float scale = Math.min(v.getWidth() / 200f, v.getHeight() / 100f);
            for (int i = 0; i < 4; i++) {
                a[i] = a[i] * scale + ((i % 2 == 0 ? v.getWidth() : v.getHeight()) - (i % 2 == 0 ? 200 : 100) * scale) / 2;
            }
        }
        touch(v, MotionEvent.ACTION_DOWN, 0, a[0], a[1]);
        touch(v, MotionEvent.ACTION_MOVE, 0, a[2], a[3]);
        touch(v, MotionEvent.ACTION_UP, 0, a[2], a[3]);
    }

    /** Sends a touch event with one pointer per (x, y) pair, their ids counting from id0. */
    private static void touch(View v, int action, int id0, float... xy) {
        // Each pair of floats is one pointer, so xy must have even length.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = id0 + i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Times and meta state are 0, the precision is 1 and the source is the touchscreen.
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to MotionEvent's pool once dispatched.
        e.recycle();
    }
}
