/*
 * Shows every file in the background asset folder as a selectable thumbnail and marks the one
 * whose name is stored as the chosen background. The file names are read once, at construction.
 * Each bind copies the name into the holder, loads the image through Glide and sets the check mark
 * from the stored choice. Tapping a row stores its name and makes the adapter rebind every row.
 */
package com.syvaren.lockscreen.util.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvaren.lockscreen.R;
import com.syvaren.lockscreen.util.GlideApp;
import com.syvaren.lockscreen.util.SharedPref;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;

public class BackgroundListAdapter extends RecyclerView.Adapter<BackgroundListViewHolder> {

    private Context context;
    /**
     * File names under the background asset folder, in the order the asset manager lists them.
     * Array indexes are adapter positions, and the count is fixed after construction.
     */
    private String[] bgNames;
    private SharedPref sharedPref;

    public BackgroundListAdapter(Context context) throws IOException {
        this.context = context;
        bgNames = context.getAssets().list("background");
        sharedPref = new SharedPref(context);
    }

    @NonNull
    @Override
    public BackgroundListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_background, parent, false);
        return new BackgroundListViewHolder(context, this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundListViewHolder holder, int position) {
        // The holder keeps the bound name so that its click listener stores the name shown now,
        // not the one it held when it was created.
        holder.bgName = bgNames[position];
        GlideApp.with(context)
                .load(Uri.parse("file:///android_asset/background/" + bgNames[position]))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.imageView);

        // If the stored name is empty, position 0 gets the mark and positions 1 to n-1 are hidden.
        // Otherwise only the row whose name exactly matches the stored one is marked.
        if (sharedPref.getBgSelected().equals("")) {
            if (position == 0) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.INVISIBLE);
            }
        } else {
            if (bgNames[position].equals(sharedPref.getBgSelected())) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return bgNames.length;
    }
}
