/*
 * Shows saved favorites in a grid, reading the Favorite table through Sugar ORM and handing the
 * rows to FavoritesAdapter with the order reversed. The list reloads each time MainActivity's
 * pager marks this page visible through setUserVisibleHint, or when the view is created while the
 * page is already visible. Favorites added in ArticleActivity therefore appear on return. Tapping
 * an item reopens ArticleActivity with the stored fields as extras.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbeVan.apps.educateyourself.R;
import com.valbeVan.apps.educateyourself.Util.AppUtils;
import com.valbeVan.apps.educateyourself.Util.FavoritesAdapter;
import com.valbeVan.apps.educateyourself.pogo.Favorite;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class FavoritesFragment extends Fragment implements View.OnClickListener {


    private FavoritesAdapter adapter;

    private View progressView;
    private SuperRecyclerView recyclerView;
    private TextView emptyView;

    public FavoritesFragment() {
    }

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    /**
     * Reads every Favorite row on each call and replaces all of the adapter's items with them; the
     * progress view is shown and hidden within this one synchronous call.
     */
    private void loadFavorites() {
        progressView.setVisibility(View.VISIBLE);
        Iterator<Favorite> iterator = SugarRecord.findAll(Favorite.class);
        ArrayList<Favorite> articles = new ArrayList<>();
        while (iterator.hasNext()) {
            articles.add(iterator.next());
        }
        // newest favorites first
        Collections.reverse(articles);

        adapter.setItems(articles);
        adapter.notifyDataSetChanged();
        progressView.setVisibility(View.GONE);

        // The empty text is set here instead of in the layout because the same layout is shared
        // with the other lists, each of which uses its own message.
        if (adapter.getItemCount() == 0) {
            emptyView.setText(R.string.no_fav);
            emptyView.setVisibility(View.VISIBLE);
        } else
            emptyView.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View view) {
        // Expects the adapter to have tagged each item view with its position. Because the list is
        // reversed, position 0 is the last row findAll returned.
        int pos = (int) view.getTag();
        Favorite article = adapter.getItem(pos);
        Intent intent = new Intent(getContext(), ArticleActivity.class);
        intent.putExtra("url", article.url);
        intent.putExtra("desc", article.desc);
        intent.putExtra("title", article.title);
        intent.putExtra("time", article.time);
        intent.putExtra("image", article.image);
        startActivity(intent);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);


        adapter = new FavoritesAdapter(getContext(), this);

        progressView = view.findViewById(R.id.progress);
        emptyView = (TextView) view.findViewById(R.id.nodata);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.articlesRecycler);
        // Same column rule as the articles list: 3 on a tablet in landscape, 2 on a tablet or in
        // landscape, and 1 otherwise.
        int colsNo = 1;
        int orientation = getResources().getConfiguration().orientation;
        boolean tablet = AppUtils.isTablet(getContext());
        if (tablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            colsNo = 3;
        } else if (tablet || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            colsNo = 2;
        }


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), colsNo));

        recyclerView.setAdapter(adapter);

        // The pager may show this page before its view exists; it loads here then.
        if (getUserVisibleHint())
            loadFavorites();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter stays null until onCreateView runs, which may not have happened when the pager
        // marks the page visible. The null check skips that call, and onCreateView does the load
        // instead.
        if (isVisibleToUser && adapter != null)
            loadFavorites();
    }
}
