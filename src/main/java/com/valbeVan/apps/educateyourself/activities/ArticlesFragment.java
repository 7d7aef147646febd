/*
 * Lists feed entries for a category in a paged grid, fetching JSON through PostsLoader and passing
 * it to ArticlesAdapter. The paging state (offset, selectedCategory and searching) lives in
 * MainActivity and is read and written both here and by the activity's drawer and search handlers.
 * loadPage starts a request with this fragment as the callback, onCompleted parses the reply with
 * the application's Gson and appends the entries, and onMoreAsked moves offset on by 50 for the
 * next batch. Tapping an item opens ArticleActivity with the entry's alternate link and text
 * fields as extras.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbeVan.apps.educateyourself.MyApplication;
import com.valbeVan.apps.educateyourself.R;
import com.valbeVan.apps.educateyourself.Util.AppUtils;
import com.valbeVan.apps.educateyourself.Util.ArticlesAdapter;
import com.valbeVan.apps.educateyourself.Util.PostsLoader;
import com.valbeVan.apps.educateyourself.pogo.Entry;
import com.valbeVan.apps.educateyourself.pogo.Link;
import com.valbeVan.apps.educateyourself.pogo.PostsResponse;
import com.koushikdutta.async.future.FutureCallback;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class ArticlesFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, FutureCallback<String>,
        OnMoreListener {


    /**
     * Public so that MainActivity's search can clear it before using this fragment as the search
     * callback.
     */
    public ArticlesAdapter articlesAdapter;
    private MainActivity mainActivity;
    /**
     * Feed addresses from the urls string array, indexed by selectedCategory; filled in
     * onCreateView before the first loadPage.
     */
    private String[] urls;
    private SuperRecyclerView recyclerView;
    public View progressView;
    private TextView emptyView;

    /**
     * Mandatory empty constructor for the fragment manager
     * to instantiate the fragment (e.g. upon activity recreation).
     */
    public ArticlesFragment() {
    }

    public static ArticlesFragment newInstance() {
        return new ArticlesFragment();
    }

    //region SwipeRefresh methods
    @Override
    public void onRefresh() {
        // An offset of 1 marks the first page, and loadPage clears the adapter when it sees it, so
        // a pull-to-refresh replaces the list instead of appending to it.
        mainActivity.offset = 1;
        loadPage(mainActivity.selectedCategory);

    }
    //endregion

    public void loadPage(final int category) {
        // Negative categories, which MainActivity uses for drawer items that are not feeds, fall
        // back to index 0.
        int selectedCategory = category;
        if (selectedCategory < 0)
            selectedCategory = 0;
        mainActivity.searching = false;
        progressView.setVisibility(View.VISIBLE);
        // Switching the pager to the first page keeps the list being reloaded on screen.
        mainActivity.viewPager.setCurrentItem(0);
        if (mainActivity.offset == 1)
            articlesAdapter.clear();
        // Asks for 50 posts starting at offset; the reply arrives later in onCompleted.
        PostsLoader.getInstance().loadPosts(getContext(), urls[selectedCategory], 50, mainActivity.offset, this);
        if (recyclerView != null)
            recyclerView.setLoadingMore(true);
    }


    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // While search results are shown, no more pages are requested, so scrolling to the end
        // does not mix category pages into the results. Otherwise offset goes 1, 51, 101 and so
        // on.
        if (!mainActivity.searching) {
            mainActivity.offset += 50;
            loadPage(mainActivity.selectedCategory);
        }
    }


    @Override
    public void onCompleted(Exception ex, String response) {
        // On error the adapter keeps its current entries; the code only shows a message and
        // returns to the articles page.
        if (ex != null) {

            mainActivity.showMessage(R.string.connectionError);
            // On a failed load the pager shows the articles page.
            mainActivity.showArticles();
        } else {
            // Search results also arrive here, because MainActivity passes this fragment as their
            // callback, and they are parsed as the same PostsResponse.
            PostsResponse postsResponse = MyApplication.getInstance().gson.fromJson(response, PostsResponse.class);

            articlesAdapter.addEntries(postsResponse.getFeed().getEntry());
            progressView.setVisibility(View.GONE);

            // The count is checked after appending, so the empty text appears only when the whole
            // list is empty, not just this page.
            if (articlesAdapter.getItemCount() == 0) {
                emptyView.setText(R.string.no_articles);
                emptyView.setVisibility(View.VISIBLE);
            } else
                emptyView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View view) {
        // Expects the adapter to have tagged each item view with its Integer position; the
        // unboxing cast fails otherwise.
        int pos = (int) view.getTag();
        Entry article = articlesAdapter.getItem(pos);
        Intent intent = new Intent(getContext(), ArticleActivity.class);
        String articleUrl = "";
        // Only the first link with rel "alternate" is used; if there is none, the url stays empty
        // and only the suffix is sent.
        for (Link link : article.getLink()) {
            if (link.getRel().equals("alternate")) {
                articleUrl = link.getHref();
                break;
            }
        }
        intent.putExtra("url",  articleUrl +
                "?m=1");
        intent.putExtra("desc", article.getSummary().get$t());
        intent.putExtra("title", article.getTitle().get$t());
        intent.putExtra("time", article.getUpdated().get$t());
        // Entries without a thumbnail send no image extra, so ArticleActivity stores null for it.
        if (article.getMedia$thumbnail() != null)
            intent.putExtra("image", article.getMedia$thumbnail().getUrl());

        startActivity(intent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast assumes the host is MainActivity and fails inside any other activity.
        mainActivity = (MainActivity) getActivity();
        // A pager restored from saved state reuses this fragment without calling getItem.
        mainActivity.articlesFragment = this;
        View view = inflater.inflate(R.layout.fragment_main, container, false);


        articlesAdapter = new ArticlesAdapter(getContext(), this);

        progressView = view.findViewById(R.id.progress);
        emptyView = (TextView) view.findViewById(R.id.nodata);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.articlesRecycler);


        // Column count: 3 on a tablet in landscape, 2 on a tablet in portrait or a phone in
        // landscape, and 1 on a phone in portrait.
        int colsNo = 1;
        int orientation = getResources().getConfiguration().orientation;
        boolean tablet = AppUtils.isTablet(getContext());
        if (tablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            colsNo = 3;
        } else if (tablet || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            colsNo = 2;
        }


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), colsNo));

        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);

        recyclerView.setupMoreListener(this, 1);

        recyclerView.setAdapter(articlesAdapter);

        urls = getResources().getStringArray(R.array.urls);

        // Runs after urls is filled and the adapter is attached, because loadPage indexes urls and
        // may clear the adapter.
        loadPage(mainActivity.selectedCategory);


        return view;
    }


}
