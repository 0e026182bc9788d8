package com.lanbelor.refaceface.videochange;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views from a 1080 pixel wide design: a design size s becomes s * screen width / 1080.
 */
public class HelperResizer {
    public static int width;
    public static int height;

    /**
     * Must run before setSize; otherwise width is 0 and every size comes out 0.
     */
    public static void getheightandwidth(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w * width / 1080;
        // Height scales by width too, keeping the aspect. Design 540x270 on a 720 px wide screen
        // gives 360x180.
        params.height = h * width / 1080;
        view.setLayoutParams(params);
    }
}
