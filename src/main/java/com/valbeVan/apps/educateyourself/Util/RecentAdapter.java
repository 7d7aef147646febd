/*
 * Shows saved article records, reading title, time and image straight from their public fields.
 */
package com.valbeVan.apps.educateyourself.Util;

import android.content.Context;
import android.view.View;

import com.valbeVan.apps.educateyourself.pogo.Recent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved articles: Recent records, or Favorite ones through FavoritesAdapter.
 */
public class RecentAdapter extends ItemsAdapter<Recent> {

    public RecentAdapter(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    public void setItems(List<? extends Recent> records) {
        // Copies the records into a new list, so later changes to the caller's list do not reach
        // the adapter; it does not call notifyDataSetChanged.
        items = new ArrayList<>(records);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Recent recent = getItem(position);
        holder.bind(position, recent.title, recent.time, recent.image);
    }
}
