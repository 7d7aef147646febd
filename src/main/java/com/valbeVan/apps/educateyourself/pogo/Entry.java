/*
 * Gson target for one post: each field name matches a JSON key, so title, summary, updated, links
 * and thumbnail fill by reflection.
 */
package com.valbeVan.apps.educateyourself.pogo;

import java.util.List;

/**
 * One post of a Blogger summary feed. Text values come as {"$t": "..."}.
 */
public class Entry {

    private Text title;
    private Text summary;
    private Text updated;
    private List<Link> link;
    /**
     * The $ in the name matches the feed key media$thumbnail; posts without an image leave it
     * null.
     */
    private Thumbnail media$thumbnail;

    public Text getTitle() {
        return title;
    }

    public Text getSummary() {
        return summary;
    }

    public Text getUpdated() {
        return updated;
    }

    public List<Link> getLink() {
        return link;
    }

    public Thumbnail getMedia$thumbnail() {
        return media$thumbnail;
    }

    public static class Text {

        private String $t;

        public String get$t() {
            return $t;
        }
    }

    public static class Thumbnail {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
