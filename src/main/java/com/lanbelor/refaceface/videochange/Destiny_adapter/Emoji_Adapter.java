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

import java.io.InputStream;

/**
 * Grid adapter that shows one image per name in posterimgs, each loaded from the app's assets
 * under the given folder.
 */
public class Emoji_Adapter extends BaseAdapter {

    private String[] posterimgs;
    private Context mContext;
    LayoutInflater inflater = null;
    InputStream inputStream;
    Drawable drawable;
    String folder;

    public Emoji_Adapter(Context mContext, String[] posterimgs,String folder) {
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
        // The count always matches the array length, so posterimgs must not be null.
        return posterimgs.length;
    }

    /**
     * This method is used to specify the Object from the specified position.
     * It return the position
     **/
    @Override
    public Object getItem(int position) {
        // The item is its own position, not the asset name; callers needing the name must index
        // posterimgs themselves.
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
        ImageView img;
        View root = convertView;
        if (root == null) {
            /** Inflate the item layout. **/
            root = inflater.inflate(R.layout.emoji_adapter, null);
        }
        img = root.findViewById(R.id.img);
        final ImageView clickImg = root.findViewById(R.id.click_img);
        // All sizes are scaled from a 1080 pixel wide design to the real screen width.
        int device_width = mContext.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout mainlay = root.findViewById(R.id.mainlay);
        // Each cell takes a third of the screen width, so the grid is expected to show three
        // columns.
        RelativeLayout.LayoutParams params_mainlay = new RelativeLayout.LayoutParams(device_width/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainlay.setLayoutParams(params_mainlay);

        // On a 720 pixel wide screen this gives 334 * 720 / 1080 = 222 pixels, square.
        int width =  334 * device_width / 1080;
        RelativeLayout.LayoutParams params_img= new  RelativeLayout.LayoutParams(width,width);
        params_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int top_margin = 40 * device_width / 1080;
        int bottom_margin = 40 * device_width / 1080;
        // Only the last item gets a bottom margin, so the final row is not flush with the grid's
        // bottom edge.
        if (position==posterimgs.length-1)
        {
            params_img.setMargins(0,top_margin,0,bottom_margin);
        }else {
            params_img.setMargins(0,top_margin,0,0);
        }
        img.setLayoutParams(params_img);
        // The same params object is shared, so the click overlay always matches the image's size
        // and margins.
        clickImg.setLayoutParams(params_img);

        // Assets are read through the android_asset URI, so folder and each name must form a path
        // inside assets.
        Glide.with(mContext).load("file:///android_asset/"+folder+"/"+posterimgs[position]).into(img);


        return root;
    }
}
