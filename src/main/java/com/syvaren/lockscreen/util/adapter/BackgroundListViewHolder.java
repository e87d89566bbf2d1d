/*
 * Holds the thumbnail and check-mark views of one background row, together with the name bound to
 * it.
 */
package com.syvaren.lockscreen.util.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syvaren.lockscreen.R;
import com.syvaren.lockscreen.util.SharedPref;

class BackgroundListViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    ImageView ivSelected;
    String bgName;

    BackgroundListViewHolder(Context context, final BackgroundListAdapter adapter, View itemView) {
        super(itemView);
        final SharedPref sharedPref = new SharedPref(context);
        imageView = itemView.findViewById(R.id.imageView);
        ivSelected = itemView.findViewById(R.id.ivSelected);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the name from the latest bind. The adapter then rebinds every row, so the
                // old mark is hidden and the new one is shown.
                sharedPref.setBgSelected(bgName);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
