/*
 * Feeds two parallel lists, drawables and their captions, to the looping view pager library. The
 * base class creates each page through inflateView and fills it through bindView for a list
 * position.
 */
package com.lanbelor.refaceface.videochange.Ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.lanbelor.refaceface.videochange.R;

import java.util.ArrayList;

/**
 * Carousel pages: picture i with caption i; tapping a page opens Utils.qureka.
 */
public class GamesInfiniteAdapter extends LoopingPagerAdapter<Drawable> {

    ArrayList<String> captions;

    /**
     * captions needs at least as many entries as itemList, since bindView reads both at the same
     * index.
     */
    public GamesInfiniteAdapter(Context context, ArrayList<Drawable> itemList, ArrayList<String> captions, boolean isInfinite) {
        super(context, itemList, isInfinite);
        this.captions = captions;
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.item_games, container, false);
    }

    /**
     * Each bind makes a new Drawable from the item's constant state, so looped copies of one page
     * never share a Drawable instance.
     */
    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        ((ImageView) convertView.findViewById(R.id.image)).setImageDrawable(itemList.get(listPosition).getConstantState().newDrawable());
        ((TextView) convertView.findViewById(R.id.caption)).setText(captions.get(listPosition));
        // The link is read on tap, not on bind, so a later change to Utils.qureka reaches pages
        // already shown.
        convertView.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.qureka))));
    }
}
