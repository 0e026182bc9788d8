/*
 * Finds the launcher through a package-manager query instead of naming a class, so it follows
 * whatever the manifest marks as the launcher. It then starts that activity with the query's
 * intent and checks the visible texts and the carousel size after dumping them.
 */
package com.lanbelor.refaceface.videochange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the manifest's launcher activity, prints the texts on screen and writes the window to
 * target/launcher.png (README's start command), with the test-only media index registered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsCarouselAndStart() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher is expected; with more, the pick below would be arbitrary.
        assertEquals(1, launchers.size());
        // The device's media index, for the video gallery.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // The provider is registered before this build, so any query made during the start finds
        // it.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("screen text: " + text);
        }
        // Sized from the laid-out decor view; createBitmap throws IllegalArgumentException for a
        // width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so a missing target directory throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Six carousel items plus one copy at each end.
        assertEquals(8, pager.getAdapter().getCount());
        assertTrue(texts.contains("Start"));
        assertTrue(texts.contains("Play Quiz & Win Upto 50,000 coins"));
    }

    static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view skips its whole subtree, so texts holds only what is shown, in
        // depth-first order, with empty texts left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
