/*
 * Robolectric tests that drive the entry carousel, the home screen, the exit screen, the
 * process-wide app-open ad manager and the two custom font views. Each test builds an activity
 * through its whole start with setup(), acts on its views, and reads back the intents, dialogs and
 * toasts the shadows recorded; hand-offs to the next screen go through Flow.follow or
 * Flow.idleUntil. The tests share static state (Utils.App_Update, FB_Google_Native.nativeAd,
 * MyApplication.appOpenManager), and reset() puts App_Update back after each one. The find and
 * clickText helpers search the decor view depth-first.
 */
package com.lanbelor.refaceface.videochange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.lanbelor.refaceface.videochange.Ad.FB_Google_Native;
import com.lanbelor.refaceface.videochange.Ad.TextFont.BoldTextView;
import com.lanbelor.refaceface.videochange.Ad.TextFont.SemiBoldTextView;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.facebook.ads.NativeAdLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

/** Entry, home, exit, app-open ad and fonts. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @After
    public void reset() {
        // Clears the version that homeAsksForUpdateOnlyForAnotherVersion sets, so a home screen
        // built by a later test does not see it and show the update dialog.
        Utils.App_Update = "";
    }

    @Test
    public void entryCarouselLoopsOpensQurekaAndStartsHome() {
        Dream11_SkipActivity entry = Robolectric.buildActivity(Dream11_SkipActivity.class).setup().get();
        ViewPager pager = entry.findViewById(R.id.viewpager);
        String[] captions = {"Play Quiz & Win Upto 50,000 coins", "250+ Trending Games", "Play Quiz Earn coins",
                "Trending Games", "Play Quiz Earn Coins", "Trending Quiz"};
        // Six pages and a copy at each end; page i + 1 shows picture i with caption i.
        assertEquals(captions.length + 2, pager.getAdapter().getCount());
        // Item 0 is the copy of the last caption, so the carousel opens on item 1, the first real
        // page.
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < captions.length; i++) {
            // instantiateItem builds and binds a new page for pager item i + 1, so items 1 to 6
            // map to captions 0 to 5.
            View page = (View) pager.getAdapter().instantiateItem(pager, i + 1);
            assertEquals(captions[i], ((TextView) page.findViewById(R.id.caption)).getText().toString());
            assertNotNull(((android.widget.ImageView) page.findViewById(R.id.image)).getDrawable());
        }
        // Swiping past the last page comes back to the first.
        pager.setCurrentItem(captions.length, false);
        // Item 6 is the last real page. The fling moves to item 7, the copy of the first, and the
        // check expects the pager to have jumped on to item 1 once scrolling settled.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());

        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        // A tap on a carousel page must start an ACTION_VIEW intent for the Utils.qureka address.
        page.performClick();
        Intent qureka = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qureka.getAction());
        assertEquals(Uri.parse(Utils.qureka), qureka.getData());
        // The stand-in ads never fill: the slots stay empty.
        assertEquals(0, ((FrameLayout) entry.findViewById(R.id.frame)).getChildCount());
        assertEquals(0, ((NativeAdLayout) entry.findViewById(R.id.nativeAd)).getChildCount());

        entry.findViewById(R.id.t_start).performClick();
        Flow.follow(entry, Destiny_HomeActivity.class);
    }

    /**
     * Fakes a quick leftward fling: a down event 10 px from the right edge, ten moves 10 ms apart,
     * each a twelfth of the width further left, and an up at 110 ms. With a width of 1200 the
     * finger goes from 1190 to 190, which is 1000 px in 110 ms.
     */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, x = pager.getWidth() - 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * pager.getWidth() / 12f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - pager.getWidth() * 10 / 12f, y, 0));
        // Two seconds let the settle animation run out. computeScroll then lets the pager see that
        // its scroller is done and report the idle state, and idle() runs whatever that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeButtonsStartShareRateAndBack() {
        Destiny_HomeActivity home = Robolectric.buildActivity(Destiny_HomeActivity.class).setup().get();
        // A plain start of the home screen opens no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        clickText(home, "Start");
        Flow.follow(home, MainActivity.class);

        clickText(home, "Share");
        // Share goes out as a chooser, and the shared text sits in the wrapped intent under
        // EXTRA_TEXT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + home.getPackageName()));

        clickText(home, "Rate Us");
        // By default Robolectric does not check whether anything handles a started intent, so this
        // market URI is recorded as is.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
        // Nothing handles market:// here: the web page opens instead.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page gets a handler. With checkActivities on, starting an intent that
        // nothing resolves throws ActivityNotFoundException, so the market start fails and the web
        // URI is expected next.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickText(home, "Rate Us");
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
        // Turns checking back off, so the back-press start below is recorded without a resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        home.onBackPressed();
        Flow.follow(home, BackActivity.class);
    }

    @Test
    public void homeAsksForUpdateOnlyForAnotherVersion() {
        // A version equal to the installed one must not prompt.
        Utils.App_Update = BuildConfig.VERSION_NAME;
        Robolectric.buildActivity(Destiny_HomeActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Utils.App_Update = "9.0";
        Utils.App_Update_link = "https://example.com/app";
        Destiny_HomeActivity home = Robolectric.buildActivity(Destiny_HomeActivity.class).setup().get();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button handler posts its click, so the looper must run before the intent
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(Utils.App_Update_link), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void offlineHomeWaitsForTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Cleared, so that a non-null value at the end proves the ad loaded only after the network
        // returned.
        FB_Google_Native.nativeAd = null;
        Destiny_HomeActivity home = Robolectric.buildActivity(Destiny_HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back must not dismiss the dialog while offline.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The retry button, while still offline, only shows a toast.
        dialog.findViewById(R.id.img_views).performClick();
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(FB_Google_Native.nativeAd);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a Wi-Fi-only device, its Wi-Fi off
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, android.net.NetworkInfo.State.DISCONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        // Both the active network and the Wi-Fi entry are set to connected, so the result holds
        // whichever of the two the home screen reads.
        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotNull(FB_Google_Native.nativeAd);
    }

    @Test
    public void exitYesLeavesTheAppNoAndBackCloseTheScreen() {
        BackActivity yes = Robolectric.buildActivity(BackActivity.class).setup().get();
        yes.findViewById(R.id.yes).performClick();
        assertTrue(yes.isFinishing());

        BackActivity no = Robolectric.buildActivity(BackActivity.class).setup().get();
        no.findViewById(R.id.no).performClick();
        // Unlike yes, finishing after no or after back is not checked at once but through
        // Flow.idleUntil with a limit of 5000.
        Flow.idleUntil(no::isFinishing, 5000);

        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        back.onBackPressed();
        Flow.idleUntil(back::isFinishing, 5000);
    }

    @Test
    public void appOpenAdIsRequestedEachTimeTheAppComesToTheForeground() {
        AppOpenManager manager = MyApplication.appOpenManager;
        assertNotNull(manager);
        // ProcessLifecycleOwner's lifecycle is a LifecycleRegistry, so the test can fire process
        // start and stop events directly.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // A non-null loadCallback means an ad request is in flight after the foreground start.
        assertNotNull(manager.loadCallback);
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in has no ad: the request ends, and the next start asks again.
        assertNull(manager.loadCallback);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Going to the background and back must issue a new request.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertNotNull(manager.loadCallback);
    }

    @Test
    public void fontViewsUseTheAssetFonts() {
        Activity home = Robolectric.buildActivity(Destiny_HomeActivity.class).setup().get();
        BoldTextView title = find(home.getWindow().getDecorView(), BoldTextView.class);
        SemiBoldTextView button = find(home.getWindow().getDecorView(), SemiBoldTextView.class);
        assertNotNull(BoldTextView.mTypeface);
        // assertSame, not equals: each view must hold the one Typeface cached in its class's
        // static mTypeface.
        assertSame(BoldTextView.mTypeface, title.getTypeface());
        assertSame(SemiBoldTextView.mTypeface, button.getTypeface());
        assertFalse(BoldTextView.mTypeface.equals(SemiBoldTextView.mTypeface));
    }

    /**
     * Clicks the first TextView (buttons included) whose text equals the string exactly. The
     * failure message names the missing text. performClick returns true only when a click listener
     * ran, so a label that has no handler fails.
     */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), TextView.class, v -> text.contentEquals(v.getText()));
        assertNotNull(text, view);
        assertTrue(view.performClick());
    }

    static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, v -> true);
    }

    static <T extends View> T find(View view, Class<T> type, Predicate<T> matches) {
        // Pre-order: a view is tested before its children, so the outermost match wins, and null
        // means nothing in the tree matched.
        if (type.isInstance(view) && matches.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
