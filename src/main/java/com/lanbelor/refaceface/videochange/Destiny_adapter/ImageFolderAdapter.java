/*
 * Lists folder paths as rows that show only each folder's last path segment. getView inflates a
 * row once, keeps its views in a tagged ViewHolder, and sets the label on every call. Each
 * position has its own view type, so a row is only reused for that same position.
 */
package com.lanbelor.refaceface.videochange.Destiny_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelor.refaceface.videochange.HelperResizer;
import com.lanbelor.refaceface.videochange.R;

import java.util.ArrayList;

public class ImageFolderAdapter extends ArrayAdapter<String> {
    ViewHolder viewHolder;
    ArrayList<String> folders = new ArrayList<>();
    Context context;
    public ImageFolderAdapter(Context context, ArrayList<String> folders) {
        super(context, R.layout.destiny_adapter_photosfolder, folders);
        this.folders = folders;
        this.context = context;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.destiny_adapter_photosfolder, parent, false);
            viewHolder.tv_folder = convertView.findViewById(R.id.tv_folder);
            viewHolder.iv_image = convertView.findViewById(R.id.iv_image);
            HelperResizer.getheightandwidth(context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Keeps the text after the last slash, so "/storage/emulated/0/DCIM/Camera" shows
        // "Camera". A path with no slash gives lastIndexOf -1, so the start index is 0 and the
        // whole string is shown.
        viewHolder.tv_folder.setText(folders.get(position).substring(folders.get(position).lastIndexOf("/") + 1));
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Falls back to 1 when the list is empty, since an adapter view needs at least one view
        // type.
        return folders.size() > 0 ? folders.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private static class ViewHolder {
        TextView tv_folder;
        ImageView iv_image;
    }
}
