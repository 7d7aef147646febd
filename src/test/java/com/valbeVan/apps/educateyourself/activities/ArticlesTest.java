/*
 * Tests the articles page against FeedServer posts: first page size, category switching, paging at
 * the end of the list, pull to refresh, search, and the connection-error and empty-feed cases.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valbeVan.apps.educateyourself.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import feed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ArticlesTest extends AppTest {

    /** Home posts "post 1" to "post N", those from "post 31" on also labelled تقنية. */
    void servePosts(int count) {
        // A fresh list replaces whatever the server served before.
        server.posts = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            FeedServer.Post post = new FeedServer.Post();
            post.title = "post " + i;
            // Alternating summaries give the search test "even" matches on posts 2, 4, 6 and so
            // on.
            post.summary = i % 2 == 0 ? "even" : "odd";
            post.link = "http://educateyourself.blogspot.com/" + i + ".html";
            // Posts 31 up to count get the label, 30 of them when count is 60.
            if (i > 30)
                post.labels.add("تقنية");
            server.posts.add(post);
        }
    }

    static String title(ArticlesFragment page, int position) {
        return page.articlesAdapter.getItem(position).getTitle().get$t();
    }

    /** Scrolls the list down to its end in small steps, as a user's finger does. */
    static void scrollToEnd(ArticlesFragment page) {
        RecyclerView list = ((SuperRecyclerView) page.getView().findViewById(R.id.articlesRecycler)).getRecyclerView();
        // Scrolling in 20-pixel steps lets the list see its last rows appear; the loop stops when
        // it can move no further down.
        while (list.canScrollVertically(1))
            list.scrollBy(0, 20);
    }

    @Test
    public void startListsTheHomeFeedsFirstPage() {
        servePosts(60);
        ArticlesFragment page = articles(startMain());
        // 60 served but 50 listed: the first page asks for fifty.
        assertEquals(50, page.articlesAdapter.getItemCount());
        assertEquals("post 1", title(page, 0));
        assertEquals("post 50", title(page, 49));
    }

    @Test
    public void drawerCategoryLoadsItsPostsFromTheFirstPage() {
        servePosts(60);
        MainActivity activity = startMain();
        ArticlesFragment page = articles(activity);
        // Pretends later pages were loaded; choosing a category must still start at the first
        // post.
        activity.offset = 51;
        choose(activity, R.id.nav_tech);
        // Posts 31 to 60 carry the label, hence 30 items starting at post 31.
        waitFor(() -> page.articlesAdapter.getItemCount() == 30);
        assertEquals("post 31", title(page, 0));
        assertEquals("تقنية", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // After recreation the drawer must still work on the new activity and bring the home feed
        // back.
        controller.recreate();
        choose(controller.get(), R.id.nav_home);
        waitFor(() -> articles(controller.get()).articlesAdapter.getItemCount() == 50);
    }

    @Test
    public void endOfListAppendsTheNextPageAndRefreshStartsOver() throws Exception {
        // 120 posts page as 50, 50 and 20.
        servePosts(120);
        MainActivity activity = startMain();
        ArticlesFragment page = articles(activity);
        scrollToEnd(page);
        waitFor(() -> page.articlesAdapter.getItemCount() == 100);
        assertEquals("post 51", title(page, 50));
        scrollToEnd(page);
        waitFor(() -> page.articlesAdapter.getItemCount() == 120);
        assertEquals("post 101", title(page, 100));
        SuperRecyclerView list = (SuperRecyclerView) page.getView().findViewById(R.id.articlesRecycler);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called as a pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getSwipeToRefresh())).onRefresh();
        // Refresh clears the list and reloads from post 1.
        waitFor(() -> page.articlesAdapter.getItemCount() == 50);
        assertEquals("post 1", title(page, 0));
    }

    @Test
    public void searchListsMatchesAndPagesNoMoreUntilACategoryIsChosen() {
        servePosts(120);
        MainActivity activity = startMain();
        ArticlesFragment page = articles(activity);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_button).getActionView();
        // Submits the query; only summaries reading "even" match.
        search.setQuery("even", true);
        // searchPosts sends no max-results, and the test expects 25 of the 60 matches.
        waitFor(() -> page.articlesAdapter.getItemCount() == 25);
        assertEquals("post 2", title(page, 0));
        scrollToEnd(page);
        // Reaching the end of search results loads no further page.
        waitFor(() -> page.articlesAdapter.getItemCount() == 25);
        choose(activity, R.id.nav_home);
        // Choosing a category ends search mode, so paging works again: 50, then 100.
        waitFor(() -> page.articlesAdapter.getItemCount() == 50);
        scrollToEnd(page);
        waitFor(() -> page.articlesAdapter.getItemCount() == 100);
    }

    @Test
    public void unreachableFeedShowsTheConnectionErrorAndAnEmptyFeedNoArticles() throws Exception {
        // Stops the server before the first request so the load fails.
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
        // The error leaves the first tab showing.
        assertEquals(0, activity.viewPager.getCurrentItem());

        server = new FeedServer(80);
        // An empty list makes the feed return no posts.
        server.posts = Collections.emptyList();
        ArticlesFragment page = articles(startMain());
        TextView empty = (TextView) page.getView().findViewById(R.id.nodata);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(page.getString(R.string.no_articles), empty.getText().toString());
    }
}
