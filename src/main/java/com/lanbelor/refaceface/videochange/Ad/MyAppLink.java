/*
 * Fills a looping carousel with six promotional pictures and matching captions, then hands both
 * lists to GamesInfiniteAdapter.
 */
package com.lanbelor.refaceface.videochange.Ad;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.lanbelor.refaceface.videochange.R;

import java.util.ArrayList;

public class MyAppLink {

    /**
     * Index i of pictures pairs with index i of captions, so both lists must keep the same length
     * and order.
     */
    public static void GameLoopingViewPager(Context context, LoopingViewPager viewPager) {
        ArrayList<Drawable> pictures = new ArrayList<Drawable>();
        ArrayList<String> captions = new ArrayList<String>();

        pictures.add(context.getResources().getDrawable(R.drawable.qureka));
        pictures.add(context.getResources().getDrawable(R.drawable.qureka1));
        pictures.add(context.getResources().getDrawable(R.drawable.qureka2));
        pictures.add(context.getResources().getDrawable(R.drawable.qureka3));
        pictures.add(context.getResources().getDrawable(R.drawable.qureka4));
        pictures.add(context.getResources().getDrawable(R.drawable.qureka5));

        // Six captions for six pictures; adding a picture without a caption breaks the index
        // pairing.
        captions.add("Play Quiz & Win Upto 50,000 coins");
        captions.add("250+ Trending Games");
        captions.add("Play Quiz Earn coins");
        captions.add("Trending Games");
        captions.add("Play Quiz Earn Coins");
        captions.add("Trending Quiz");

        // A 50-pixel side padding with clipping off lets the neighbouring pages show at each edge
        // of the current one.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(50, 0, 50, 0);
        viewPager.setAdapter(new GamesInfiniteAdapter(context, pictures, captions, true));
    }
}
