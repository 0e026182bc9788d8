package com.lanbelor.refaceface.videochange.Ad;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.lanbelor.refaceface.videochange.R;

import java.util.ArrayList;

/**
 * Builds the looping promotional carousel.
 */
public class MyAppLink {

    /**
     * Index i of data pairs with index i of datas, so both lists must keep the same length and
     * order.
     */
    public static void GameLoopingViewPager(Context context, LoopingViewPager viewPager) {
        ArrayList<Drawable> data = new ArrayList<Drawable>();
        ArrayList<String> datas = new ArrayList<String>();

        data.add(context.getResources().getDrawable(R.drawable.qureka));
        data.add(context.getResources().getDrawable(R.drawable.qureka1));
        data.add(context.getResources().getDrawable(R.drawable.qureka2));
        data.add(context.getResources().getDrawable(R.drawable.qureka3));
        data.add(context.getResources().getDrawable(R.drawable.qureka4));
        data.add(context.getResources().getDrawable(R.drawable.qureka5));

        datas.add("Play Quiz & Win Upto 50,000 coins");
        datas.add("250+ Trending Games");
        datas.add("Play Quiz Earn coins");
        datas.add("Trending Games");
        datas.add("Play Quiz Earn Coins");
        datas.add("Trending Quiz");

        viewPager.setClipToPadding(false);
        // 50px side padding with clipping off lets neighbouring pages peek in at the edges.
        viewPager.setPadding(50, 0, 50, 0);
        viewPager.setAdapter(new GamesInfiniteAdapter(context, data,datas, true));
    }
}
