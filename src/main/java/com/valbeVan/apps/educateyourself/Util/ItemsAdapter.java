/*
 * Base RecyclerView adapter over a list of T that inflates article_item rows, wires every row to
 * one click listener and lets subclasses map an item to title, date and image in onBindViewHolder.
 * Subclasses fill or replace items, and the page's listener finds the tapped item through the
 * position stored in the row's tag.
 */
package com.valbeVan.apps.educateyourself.Util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.valbeVan.apps.educateyourself.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The article list item shared by the articles, recent and favorites pages. Each item view
 * carries its position as its tag and hands its clicks to the page.
 */
abstract class ItemsAdapter<T> extends RecyclerView.Adapter<ItemsAdapter.Holder> {

    /**
     * Package-private and not final, so subclasses can append to it or swap it for a new list.
     */
    List<T> items = new ArrayList<>();
    private final Context context;
    private final View.OnClickListener listener;

    ItemsAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.article_item, parent, false);
        view.setOnClickListener(listener);
        return new Holder(view);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView date;
        private final ImageView image;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            image = (ImageView) view.findViewById(R.id.image);
        }

        /** The image url may be null: the item then shows no thumbnail. */
        void bind(int position, String titleText, String time, String imageUrl) {
            // The tag is refreshed on every bind, so a recycled row reports its new position.
            itemView.setTag(position);
            title.setText(titleText);
            date.setText(time);
            // Clearing the drawable matters because rows are recycled: otherwise a row without a
            // thumbnail would show the previous item's image.
            if (imageUrl == null)
                image.setImageDrawable(null);
            else
                Ion.with(image).load(imageUrl);
        }
    }
}
