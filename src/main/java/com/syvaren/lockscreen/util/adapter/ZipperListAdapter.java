/*
 * Shows every file in the zipper_thumbnail asset folder as a selectable thumbnail and marks the
 * stored choice. The constructor lists the folder once. Each bind hands the holder its name, loads
 * the thumbnail through Glide and sets the mark from the stored zipper name. A tap in the holder
 * saves the name and rebinds everything.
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

public class ZipperListAdapter extends RecyclerView.Adapter<ZipperListViewHolder> {

    private Context context;
    /**
     * Thumbnail file names. Their positions match adapter positions, and each is compared as-is
     * with the stored zipper name.
     */
    private String[] zipperNames;
    private SharedPref sharedPref;

    public ZipperListAdapter(Context context) throws IOException {
        this.context = context;
        zipperNames = context.getAssets().list("zipper_thumbnail");
        sharedPref = new SharedPref(context);
    }

    @NonNull
    @Override
    public ZipperListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_zipper, parent, false);
        return new ZipperListViewHolder(context, this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZipperListViewHolder holder, int position) {
        // Set on every bind, because holders are reused for other positions and the click listener
        // reads this field.
        holder.zipperName = zipperNames[position];
        GlideApp.with(context)
                .load(Uri.parse("file:///android_asset/zipper_thumbnail/" + zipperNames[position]))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.imageView);

        // An empty stored name marks only position 0. Otherwise only the row whose name exactly
        // equals the stored one is marked, so a name not found in the folder leaves every row
        // unmarked.
        if (sharedPref.getZipperSelected().equals("")) {
            if (position == 0) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.INVISIBLE);
            }
        } else {
            if (zipperNames[position].equals(sharedPref.getZipperSelected())) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return zipperNames.length;
    }
}
