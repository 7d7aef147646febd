/*
 * Shows the history rows that ArticleActivity saves each time an article is opened, reading the
 * Recent table through Sugar ORM into RecentAdapter. Unlike favorites, the rows keep the order
 * findAll returns them in, without reversing. The list loads when the pager marks this page
 * visible or when the view is created while it is already visible, so it refreshes on each visit.
 * Tapping an item reopens ArticleActivity, which saves another Recent row for that article.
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
import com.valbeVan.apps.educateyourself.Util.RecentAdapter;
import com.valbeVan.apps.educateyourself.pogo.Recent;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Iterator;

public class RecentFragment extends Fragment implements View.OnClickListener {


    private RecentAdapter adapter;

    private View progressView;
    private SuperRecyclerView recyclerView;
    private TextView emptyView;

    public RecentFragment() {
    }

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    /**
     * Builds a fresh list from every Recent row on each call; the progress view is shown and
     * hidden within this one synchronous call.
     */
    private void loadRecent() {
        progressView.setVisibility(View.VISIBLE);
        Iterator<Recent> iterator = SugarRecord.findAll(Recent.class);
        ArrayList<Recent> recents = new ArrayList<>();
        while (iterator.hasNext()) {
            recents.add(iterator.next());
        }

        adapter.setItems(recents);
        adapter.notifyDataSetChanged();
        progressView.setVisibility(View.GONE);
        // The empty text is set here because the layout is shared with the other lists, each of
        // which uses its own message.
        if (adapter.getItemCount() == 0) {
            emptyView.setText(R.string.no_recent);
            emptyView.setVisibility(View.VISIBLE);
        } else
            emptyView.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View view) {
        // Expects the adapter to have tagged each item view with its Integer position; the cast
        // fails otherwise.
        int pos = (int) view.getTag();
        Recent recent = adapter.getItem(pos);
        Intent intent = new Intent(getContext(), ArticleActivity.class);
        intent.putExtra("url", recent.url);
        intent.putExtra("desc", recent.desc);
        intent.putExtra("title", recent.title);
        intent.putExtra("time", recent.time);
        intent.putExtra("image", recent.image);
        startActivity(intent);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);


        adapter = new RecentAdapter(getContext(), this);

        progressView = view.findViewById(R.id.progress);
        emptyView = (TextView) view.findViewById(R.id.nodata);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.articlesRecycler);
        // Same column rule as the other lists: 3 on a tablet in landscape, 2 on a tablet or in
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
            loadRecent();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until onCreateView runs, so an early visibility call is skipped and
        // onCreateView loads the list instead.
        if (isVisibleToUser && adapter != null)
            loadRecent();
    }
}
