/*
 * Shows a list of image file paths, one picture per row, and opens the crop screen for the tapped
 * picture. getView inflates a row once, keeps its views in a ViewHolder stored as the row's tag,
 * then on every call loads the file with Glide and attaches a click listener for the current
 * position. Each position reports its own view type, so a row view is only handed back for reuse
 * at that same position.
 */
package com.lanbelor.refaceface.videochange.Destiny_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanbelor.refaceface.videochange.Destiny_Crop_Image;
import com.lanbelor.refaceface.videochange.HelperResizer;
import com.lanbelor.refaceface.videochange.R;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<String> {
    ViewHolder viewHolder;
    ArrayList<String> images = new ArrayList<>();
    Context context;
    public ImageAdapter(Context context, ArrayList<String> images) {
        super(context, R.layout.destiny_adapter_photosmain, images);
        this.images = images;
        this.context = context;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row looks its views up once and keeps them in the tag; a recycled row reads them
        // back, so findViewById is not repeated on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.destiny_adapter_photosmain, parent, false);
            viewHolder.tv_folder = convertView.findViewById(R.id.tv_folder);
            viewHolder.iv_image = convertView.findViewById(R.id.iv_image);
            viewHolder.rr = convertView.findViewById(R.id.rr);
            HelperResizer.getheightandwidth(context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_folder.setVisibility(View.GONE);
        Glide.with(context).load("file://"+images.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(viewHolder.iv_image);
        viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Destiny_Crop_Image.class);
                // The crop screen gets the same file URI string under the "imageUri" key; position
                // is the one captured when this row was bound.
                intent.putExtra("imageUri", "file://"+images.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One type per image, or 1 for an empty list, because an adapter view needs at least one
        // view type.
        return images.size() > 0 ? images.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private static class ViewHolder {
        TextView tv_folder;
        ImageView iv_image;
        RelativeLayout rr;
    }
}
