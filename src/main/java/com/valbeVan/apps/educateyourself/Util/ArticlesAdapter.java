/*
 * Feeds parsed Blogger entries into the shared article item, adding pages of entries to one
 * growing list or emptying it.
 */
package com.valbeVan.apps.educateyourself.Util;

import android.content.Context;
import android.view.View;

import com.valbeVan.apps.educateyourself.pogo.Entry;

import java.util.List;

public class ArticlesAdapter extends ItemsAdapter<Entry> {

    public ArticlesAdapter(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addEntries(List<Entry> entries) {
        items.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Entry entry = getItem(position);
        // A missing thumbnail becomes a null url, which bind turns into an empty image.
        String image = entry.getMedia$thumbnail() == null ? null : entry.getMedia$thumbnail().getUrl();
        // Title and updated are read without null checks, so every entry must carry both.
        holder.bind(position, entry.getTitle().get$t(), entry.getUpdated().get$t(), image);
    }
}
