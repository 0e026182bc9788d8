package com.lanbelor.refaceface.videochange.Destiny_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lanbelor.refaceface.videochange.MyWork;
import com.lanbelor.refaceface.videochange.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Grid of the user's saved works; tapping an item asks the hosting MyWork screen to preview that
 * position.
 */
public class MyWorkGalleryAdapter extends BaseAdapter {

    private ArrayList<String> image;
    public Context mContext;
    LayoutInflater inflater = null;
    /**
     * The context must be a MyWork activity, because clicks cast it to MyWork.
     */
    public MyWorkGalleryAdapter(Context mContext, ArrayList<String> image) {
        super();
        this.mContext = mContext;
        this.image = image;
        /** Getting the reference of LayoutInflater Service. **/
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * This method is used to count the number of items. It returns number of items.
     **/
    @Override
    public int getCount() {
        return image.size();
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
        RoundedImageView roundedImage;
        View root = convertView;
        if (root == null) {
            /** Inflate the item layout. **/
            root = inflater.inflate(R.layout.destiny_mywork_adapter, null);
        }
        // Sizes are recomputed on every bind from a 1080 pixel wide design.
        roundedImage = root.findViewById(R.id.image);
        roundedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int device_width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Two columns: each cell is half the screen width, and its height is 740/1080 of the
        // width, for example 493 on a 720 pixel wide screen.
        int itemWidth = device_width / 2;
        int itemHeight = 740 * device_width / 1080;

        RelativeLayout mainLay = root.findViewById(R.id.mainLay);
        RelativeLayout.LayoutParams params_mainlay = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
        mainLay.setLayoutParams(params_mainlay);

        // The thumbnail, 490 by 700 on the 1080 pixel design, is centred inside the 540 by 740
        // cell, leaving a small border around it.
        int thumbWidth = 490 * device_width / 1080;
        int thumbHeight = 700 * device_width / 1080;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbWidth,thumbHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        roundedImage.setLayoutParams(params);
        // Integer division happens before the float conversion, so on a 720 pixel wide screen the
        // radius is 6, not 6.67.
        float rad = 10 * device_width / 1080;
        roundedImage.setCornerRadius(rad);

        int play_width = 100 * device_width / 1080;

        ImageView play_icon = root.findViewById(R.id.play_icon);
        RelativeLayout.LayoutParams params_play_icon = new RelativeLayout.LayoutParams(play_width,play_width);
        params_play_icon.addRule(RelativeLayout.CENTER_IN_PARENT);
        play_icon.setLayoutParams(params_play_icon);

        // If a path cannot be loaded, the theme_thumb drawable is shown in its place.
        Glide.with(mContext).load(image.get(position)).error(R.drawable.theme_thumb).into(roundedImage);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyWork) mContext).preview(position);
            }
        });

        return root;
    }
}
