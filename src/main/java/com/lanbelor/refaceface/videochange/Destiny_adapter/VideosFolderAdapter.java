/*
 * Lists video folders in a RecyclerView. Each row shows the folder name, its video count and a
 * thumbnail taken from the folder's first video. Every bind asks VideosAndFoldersUtility for that
 * folder's videos, so each row that is shown costs one folder query. A tap opens
 * FolderVideoListActivity with the folder's path and name.
 */
package com.lanbelor.refaceface.videochange.Destiny_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanbelor.refaceface.videochange.FolderVideoListActivity;
import com.lanbelor.refaceface.videochange.HelperResizer;
import com.lanbelor.refaceface.videochange.Model.FolderModel;
import com.lanbelor.refaceface.videochange.Model.VideoModel;
import com.lanbelor.refaceface.videochange.R;
import com.lanbelor.refaceface.videochange.util.VideosAndFoldersUtility;

import java.util.ArrayList;

public class VideosFolderAdapter extends RecyclerView.Adapter<VideosFolderAdapter.ViewHolder> {

    /**
     * Each adapter keeps the context it was built with.
     */
    Context context;
    /**
     * Shared across binds: each onBindViewHolder replaces it with the list for the row being
     * bound, so it only holds the videos of the last folder bound.
     */
    ArrayList<VideoModel> videos = new ArrayList<>();
    ArrayList<FolderModel> folders;

    public VideosFolderAdapter(Context context, ArrayList<FolderModel> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.folder_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final FolderModel folderModel = folders.get(i);

        // The count is turned into text; passing an int straight to setText would look it up as a
        // resource id.
        viewHolder.tvTotalVideos.setText(String.valueOf(folders.get(i).getTotalVideos()));
        VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(context);
        // The folder must contain at least one video, because the first entry supplies the
        // thumbnail.
        videos = videosAndFoldersUtility.fetchVideosByFolder(folders.get(i).getPath());
        Glide.with(context).load(videos.get(0).getData()).into(viewHolder.iv_folder_thumb);
        viewHolder.tvFolderName.setText(folderModel.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FolderVideoListActivity.class);
                // The "key" extra set to "folder", together with "folder_path" and "folder_name",
                // tells the list screen which folder to show. No FLAG_ACTIVITY_NEW_TASK is added
                // here, so context is expected to be an Activity.
                intent.putExtra("key", "folder");
                intent.putExtra("folder_path", folderModel.getPath());
                intent.putExtra("folder_name", folderModel.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Static, so it takes the view's own context for sizing. getheightandwidth is called before
     * setSize, once per created holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout linearitem, layout;
        TextView tvTotalVideos, tvFolderName;
        ImageView iv_folder_thumb;

        ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            linearitem = v.findViewById(R.id.rr);

            tvFolderName = v.findViewById(R.id.tv_folder_name);
            tvTotalVideos = v.findViewById(R.id.tv_total_videos);
            iv_folder_thumb=v.findViewById(R.id.iv_folder_thumb);
            HelperResizer.getheightandwidth(v.getContext());
            HelperResizer.setSize(iv_folder_thumb,436,300);
        }
    }
}
