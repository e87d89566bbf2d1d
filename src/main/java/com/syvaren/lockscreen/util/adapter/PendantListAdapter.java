/*
 * Shows every file in the pendant_thumbnail asset folder as a selectable thumbnail and marks the
 * one whose name is stored as the chosen pendant. The names are listed once, in the constructor,
 * and that fixes the item count. Each bind gives the holder its name, loads the thumbnail through
 * Glide and decides the check mark. A tap in the holder stores that name and rebinds all rows.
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

public class PendantListAdapter extends RecyclerView.Adapter<PendantListViewHolder> {

    private Context context;
    /**
     * Thumbnail file names. Their positions match adapter positions, and the stored selection is
     * compared against these exact strings.
     */
    private String[] pendantNames;
    private SharedPref sharedPref;

    public PendantListAdapter(Context context) throws IOException {
        this.context = context;
        pendantNames = context.getAssets().list("pendant_thumbnail");
        sharedPref = new SharedPref(context);
    }

    @NonNull
    @Override
    public PendantListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_pendant, parent, false);
        return new PendantListViewHolder(context, this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull PendantListViewHolder holder, int position) {
        // The holder needs the current name because a recycled holder is rebound to other
        // positions, and its click listener reads this field.
        holder.pendantName = pendantNames[position];
        GlideApp.with(context)
                .load(Uri.parse("file:///android_asset/pendant_thumbnail/" + pendantNames[position]))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.imageView);

        // If the stored pendant name is empty, position 0 is shown as selected. If it is set, only
        // an exact name match gets the mark, so a stored name that is missing from the folder
        // marks no row.
        if (sharedPref.getPendantSelected().equals("")) {
            if (position == 0) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.INVISIBLE);
            }
        } else {
            if (pendantNames[position].equals(sharedPref.getPendantSelected())) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return pendantNames.length;
    }
}
