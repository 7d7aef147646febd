/*
 * Reuses the saved-article list but hands back items typed as Favorite.
 */
package com.valbeVan.apps.educateyourself.Util;

import android.content.Context;
import android.view.View;

import com.valbeVan.apps.educateyourself.pogo.Favorite;

public class FavoritesAdapter extends RecentAdapter {

    public FavoritesAdapter(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    public Favorite getItem(int position) {
        // The cast holds only when setItems was given Favorite records; a plain Recent throws
        // ClassCastException here.
        return (Favorite) super.getItem(position);
    }
}
