/*
 * Gson root for a feed response: the top-level "feed" object holding the list of entries.
 */
package com.valbeVan.apps.educateyourself.pogo;

import java.util.ArrayList;
import java.util.List;

/**
 * A Blogger JSON feed: {"feed": {"entry": [...]}}.
 */
public class PostsResponse {

    /**
     * Gson leaves this null when the JSON has no "feed" key.
     */
    private Feed feed;

    public Feed getFeed() {
        return feed;
    }

    public static class Feed {

        // Blogger leaves "entry" out when nothing matches; it then stays empty.
        private List<Entry> entry = new ArrayList<>();

        public List<Entry> getEntry() {
            return entry;
        }
    }
}
