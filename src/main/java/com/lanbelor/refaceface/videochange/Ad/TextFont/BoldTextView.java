/*
 * TextView that draws its text with the bold.ttf asset font. Every constructor chains to the
 * three-argument one, which applies the font.
 */
package com.lanbelor.refaceface.videochange.Ad.TextFont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTextView extends TextView {

    public static Typeface mTypeface;

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The typeface is read from assets only on the first construction, then shared by every
        // later instance through the static field.
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "bold.ttf");
        }
        setTypeface(mTypeface);
    }
}
