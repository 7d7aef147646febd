/*
 * Builds Blogger feed query urls and fetches them through Ion, handing the body string or the
 * error to the caller's callback. One lazily created instance serves all callers.
 */
package com.valbeVan.apps.educateyourself.Util;

import android.content.Context;
import android.net.Uri;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.valbeVan.apps.educateyourself.R;

/**
 * Fetches the blog's feeds as strings. Urls come from R.array.urls and already hold a query.
 */
public class PostsLoader {

    private static PostsLoader instance;

    public static PostsLoader getInstance() {
        if (instance == null)
            instance = new PostsLoader();
        return instance;
    }

    public void loadPosts(Context context, String url, int max, int start, FutureCallback<String> callback) {
        // For max 50 and start 51 this appends "&max-results=50&start-index=51", the second page
        // of fifty posts.
        fetch(context, url + "&max-results=" + max + "&start-index=" + start, callback);
    }

    /** Searches the home feed, the first of R.array.urls. */
    public void searchPosts(Context context, String query, FutureCallback<String> callback) {
        String url = context.getResources().getStringArray(R.array.urls)[0];
        // Uri.encode percent-encodes the query, so spaces and Arabic letters stay valid in the
        // url; no max-results is added here.
        fetch(context, url + "&q=" + Uri.encode(query), callback);
    }

    private void fetch(Context context, String url, FutureCallback<String> callback) {
        Ion.with(context).load(url).asString().setCallback(callback);
    }
}
