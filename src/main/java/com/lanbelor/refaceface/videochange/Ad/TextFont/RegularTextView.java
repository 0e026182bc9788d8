/*
 * TextView that draws its text with the normal.ttf asset font. Every constructor chains to the
 * three-argument one, which applies the font.
 */
package com.lanbelor.refaceface.videochange.Ad.TextFont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RegularTextView extends TextView {

    public static Typeface mTypeface;

    public RegularTextView(Context context) {
        this(context, null);
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The font file is loaded once, on the first construction, and the static field then
        // serves the same Typeface to all instances.
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "normal.ttf");
        }
        setTypeface(mTypeface);
    }
}
