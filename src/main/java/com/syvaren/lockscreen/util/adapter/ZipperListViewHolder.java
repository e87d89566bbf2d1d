/*
 * Holds the thumbnail and check-mark views of one zipper row, together with the name bound to it.
 */
package com.syvaren.lockscreen.util.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syvaren.lockscreen.R;
import com.syvaren.lockscreen.util.SharedPref;

class ZipperListViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    ImageView ivSelected;
    String zipperName;

    ZipperListViewHolder(Context context, final ZipperListAdapter adapter, View itemView) {
        super(itemView);
        final SharedPref sharedPref = new SharedPref(context);
        imageView = itemView.findViewById(R.id.imageView);
        ivSelected = itemView.findViewById(R.id.ivSelected);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the name from the latest bind. notifyDataSetChanged then rebinds every
                // row, so the mark moves to this row.
                sharedPref.setZipperSelected(zipperName);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
