/*
 * End-to-end tests of opening articles: tapping list items, the extras passed to ArticleActivity,
 * the records saved as recent or favorite, sharing, link handling in the WebView, and back and up
 * navigation. Articles come from the FeedServer feed that startMain loads, while the recent and
 * favorites tabs are filled by saving records straight through Sugar.
 */
package com.valbeVan.apps.educateyourself.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.orm.SugarRecord;
import com.valbeVan.apps.educateyourself.R;
import com.valbeVan.apps.educateyourself.pogo.Favorite;
import com.valbeVan.apps.educateyourself.pogo.Recent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends AppTest {

    /**
     * The link of the newest post in the server's default feed, which openFirstArticle opens.
     */
    static final String URL = "http://educateyourself.blogspot.com/2018/03/post-8.html?m=1";
    /**
     * Matches AppUtils.storeLink for this package.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.valbeVan.apps.educateyourself";

    /** Taps the item at a position of a page's list and returns the intent it started. */
    static Intent tap(MainActivity activity, View page, int position) {
        // SuperRecyclerView wraps the RecyclerView that holds the rows.
        RecyclerView list = ((SuperRecyclerView) page.findViewById(R.id.articlesRecycler)).getRecyclerView();
        // The row must be laid out, or findViewHolderForAdapterPosition returns null; the click
        // reaches the page's listener, which reads the row's position tag.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Takes the next intent from the activity's started queue, so each call consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the stand-in's newest post from the articles page. */
    static ArticleActivity openFirstArticle(MainActivity main) {
        Intent intent = tap(main, articles(main).getView(), 0);
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the article screen from exactly the intent the list produced, through create to
        // resume.
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    /** The record holds the five values the article was opened with. */
    static void assertSaved(Recent record, Intent intent) throws Exception {
        // getField finds public fields, so the extra names must match Recent's field names;
        // Favorite inherits them.
        for (String name : new String[]{"url", "desc", "title", "time", "image"})
            assertEquals(intent.getStringExtra(name), Recent.class.getField(name).get(record));
    }

    @Test
    public void tappingAnArticleOpensItAndSavesARecent() throws Exception {
        MainActivity main = startMain();
        // The second post has no thumbnail, so its intent carries no image extra.
        assertFalse(tap(main, articles(main).getView(), 1).hasExtra("image"));
        ArticleActivity article = openFirstArticle(main);
        Intent intent = article.getIntent();
        assertEquals(URL, intent.getStringExtra("url"));
        assertEquals("كيف تعمل البوصلة؟", intent.getStringExtra("title"));
        assertEquals("تشير البوصلة إلى الشمال المغناطيسي.", intent.getStringExtra("desc"));
        assertEquals("2018-03-20T10:00:00.000+02:00", intent.getStringExtra("time"));
        assertEquals("http://educateyourself.blogspot.com/images/post-8.png", intent.getStringExtra("image"));
        WebView webView = (WebView) article.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // Opening the article alone must have saved it as the first Recent row.
        assertSaved(SugarRecord.first(Recent.class), intent);
        View progress = article.findViewById(R.id.progress);
        // At 99 the progress bar stays; only 100 hides it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 99);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void favoriteSavesTheArticleAndSaysSo() throws Exception {
        ArticleActivity article = openFirstArticle(startMain());
        // Runs the activity's options-item handling as a tap on the favorite action would.
        shadowOf(article).clickMenuItem(R.id.favorite);
        assertSaved(SugarRecord.first(Favorite.class), article.getIntent());
        assertEquals(article.getString(R.string.addedToFavorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheTitleTheUrlAndTheStoreLink() {
        ArticleActivity article = openFirstArticle(startMain());
        shadowOf(article).clickMenuItem(R.id.share);
        // The started intent is a chooser; the ACTION_SEND it wraps sits in EXTRA_INTENT.
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("ثقف نفسك"));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(URL));
        assertTrue(text.endsWith(STORE));
    }

    /** Shows a tab and returns its page's view. */
    static View showTab(MainActivity activity, int tab, Class<? extends Fragment> type) {
        activity.viewPager.setCurrentItem(tab);
        // Running the looper lets the pager attach the page and its view before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page(activity, type).getView();
    }

    static String emptyText(View page) {
        TextView empty = (TextView) page.findViewById(R.id.nodata);
        // Null when the empty text is hidden, so an empty tab and a filled one compare
        // differently.
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString() : null;
    }

    /** Shows the tab's empty text, then saves records a and b in that order and shows them. */
    static View showSaved(MainActivity activity, int tab, Class<? extends Fragment> type, int empty, Recent a, Recent b) {
        assertEquals(activity.getString(empty), emptyText(showTab(activity, tab, type)));
        // Leaves the tab before saving; the later assertions expect the records once the tab is
        // shown again.
        activity.viewPager.setCurrentItem(0);
        a.title = "a";
        b.title = "b";
        for (Recent record : new Recent[]{a, b}) {
            record.url = "http://" + record.title;
            SugarRecord.save(record);
        }
        View page = showTab(activity, tab, type);
        assertNull(emptyText(page));
        return page;
    }

    /** Starts MainActivity with a tab asked for before the pager's first layout. */
    MainActivity startOn(int tab) {
        // create alone leaves the pager without a layout; the remaining lifecycle steps run after
        // the tab is chosen.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.get().viewPager.setCurrentItem(tab);
        controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    @Test
    public void recentTabListsInStorageOrderAndReopens() {
        MainActivity activity = startOn(1);
        View page = showSaved(activity, 1, RecentFragment.class, R.string.no_recent, new Recent(), new Recent());
        // Storage order: a, saved first, is at position 0 and b at 1.
        assertEquals("http://a", tap(activity, page, 0).getStringExtra("url"));
        assertEquals("b", tap(activity, page, 1).getStringExtra("title"));
    }

    @Test
    public void favoritesTabListsNewestFirstAndReopens() {
        MainActivity activity = startOn(2);
        View page = showSaved(activity, 2, FavoritesFragment.class, R.string.no_fav, new Favorite(), new Favorite());
        // Newest first: b, saved last, comes at position 0 and a at 1.
        assertEquals("http://b", tap(activity, page, 0).getStringExtra("url"));
        assertEquals("a", tap(activity, page, 1).getStringExtra("title"));
    }

    static boolean follow(WebView webView, String url) {
        // Every method of this proxy returns the parsed Uri, which suits getUrl; a call to a
        // method with another return type would throw ClassCastException.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        // True means the activity's client took over the link instead of letting the WebView
        // follow it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    @Test
    public void storeLinksOpenOutsideOtherLinksInsideBackStepsAndUpCloses() {
        ArticleActivity article = openFirstArticle(startMain());
        WebView webView = (WebView) article.findViewById(R.id.webview);
        assertTrue(follow(webView, STORE));
        // The store link starts an ACTION_VIEW outside, and the WebView stays on the article.
        Intent view = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE, view.getDataString());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        String other = "http://educateyourself.blogspot.com/other.html";
        // Other links also return true, yet the client loads them into the same WebView itself.
        assertTrue(follow(webView, other));
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        // A mailto link must be consumed as well.
        assertTrue(follow(webView, "mailto:someone@example.com"));
        // Up finishes the activity; resetting the flag lets the back steps be checked afterwards.
        shadowOf(article).clickMenuItem(android.R.id.home);
        assertTrue(article.isFinishing());
        shadowOf(article).resetIsFinishing();
        // Robolectric's WebView loads nothing: the two pages enter its history as a real one's do.
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(other);
        // With two pages in history, back goes back one page instead of finishing.
        article.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(article.isFinishing());
        // Now there is no earlier page, so back finishes the activity.
        article.onBackPressed();
        assertTrue(article.isFinishing());
    }
}
