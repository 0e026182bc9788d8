/*
 * Shows video thumbnails in a RecyclerView and starts the emoji screen for the tapped video. Each
 * holder sizes its thumbnail once when it is created. Each bind loads the thumbnail from the
 * video's data path with Glide and sets a click handler. The chosen path reaches the next screen
 * through the static Utils.video_path field, not through an Intent extra.
 */
package com.lanbelor.refaceface.videochange.Destiny_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_EmojiActivity;
import com.lanbelor.refaceface.videochange.HelperResizer;
import com.lanbelor.refaceface.videochange.Model.VideoModel;
import com.lanbelor.refaceface.videochange.R;

import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

    ArrayList<VideoModel> videos;
    Context context;
    String label;

    public VideosAdapter(Context context, ArrayList<VideoModel> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        VideoModel video = videos.get(i);

        Glide.with(context)
                .load(video.getData())
                .into(viewHolder.iv_video_thumb);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is stored before startActivity so that it is already in the shared
                // static field when the new screen starts. FLAG_ACTIVITY_NEW_TASK lets the launch
                // work even when context is not an Activity.
                Utils.video_path = videos.get(i).getData();
                context.startActivity(new Intent(context, Destiny_EmojiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Not static, so the constructor can reach the adapter's context. Sizing runs once per created
     * holder, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cvItem;
        RelativeLayout rlytVideoItemLayout;
        TextView tvTitle;
        ImageView iv_video_thumb;

        public ViewHolder(View v) {
            super(v);
            rlytVideoItemLayout = v.findViewById(R.id.rr);
            iv_video_thumb=v.findViewById(R.id.iv_video_thumb);
            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(iv_video_thumb,436,436);
        }
    }
}
