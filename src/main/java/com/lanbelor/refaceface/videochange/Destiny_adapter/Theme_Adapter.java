package com.lanbelor.refaceface.videochange.Destiny_adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lanbelor.refaceface.videochange.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Two column grid of theme thumbnails loaded from assets, each with a play icon over its centre.
 */
public class Theme_Adapter extends BaseAdapter {

    private ArrayList<String> posterimgs;
    private Context mContext;
    LayoutInflater inflater = null;
    InputStream inputStream;
    Drawable drawable;
    String folder;

    public Theme_Adapter(Context mContext, ArrayList<String> posterimgs,String folder) {
        super();
        this.mContext = mContext;
        this.posterimgs = posterimgs;
        this.folder = folder;
        /** Getting the reference of LayoutInflater Service. **/
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This method is used to count the number of items. It returns number of items.
     **/
    @Override
    public int getCount() {
        // posterimgs holds asset file names relative to folder; the count follows the list size.
        return posterimgs.size();
    }

    /**
     * This method is used to specify the Object from the specified position.
     * It return the position
     **/
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * This method is used to get the id of the current selected position.
     **/
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This is called for each item of the list.
     * position : It is the position of each item
     * convertView :  you can recycle a view that already exists
     * parent :  parent that this view will eventually be attached to
     *
     * return View: Returns the view to be shown on the screen
     **/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RoundedImageView img;
        View root = convertView;
        if (root == null) {
            /** Inflate the item layout. **/
            root = inflater.inflate(R.layout.destiny_theme_adapter, null);
        }
        img = root.findViewById(R.id.img);
        ImageView play_icon = root.findViewById(R.id.play_icon);
        int device_width = mContext.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout mainlay = root.findViewById(R.id.mainlay);
        int itemWidth = device_width / 2;
        // On a 1080 pixel wide screen the cell is 540 by 740, and the thumbnail is 490 by 700,
        // centred in it.
        int itemHeight = 740 * device_width / 1080;
        RelativeLayout.LayoutParams params_mainlay = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
        mainlay.setLayoutParams(params_mainlay);

        int thumbWidth = 490 * device_width / 1080;
        int thumbHeight = 700 * device_width / 1080;

        RelativeLayout.LayoutParams params_img= new  RelativeLayout.LayoutParams(thumbWidth,thumbHeight);
        params_img.addRule(RelativeLayout.CENTER_IN_PARENT);

        img.setLayoutParams(params_img);

        // The radius is computed in int arithmetic and then widened, so fractions are dropped.
        float rad = 10 * device_width / 1080;

        img.setCornerRadius(rad);

        int play_width = 100 * device_width / 1080;

        RelativeLayout.LayoutParams params_play_icon = new RelativeLayout.LayoutParams(play_width,play_width);
        params_play_icon.addRule(RelativeLayout.CENTER_IN_PARENT);
        play_icon.setLayoutParams(params_play_icon);

        String path = "file:///android_asset/"+folder+"/"+posterimgs.get(position);

        // The icon is set on every bind, so a recycled view always shows it.
        play_icon.setImageResource(R.drawable.play_icon);
        Glide.with(mContext).load(path).into(img);


        return root;
    }
}
