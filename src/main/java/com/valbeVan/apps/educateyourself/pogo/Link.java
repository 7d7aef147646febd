/*
 * A link of a feed entry, its rel kind and href filled by Gson from same-named keys.
 */
package com.valbeVan.apps.educateyourself.pogo;

public class Link {

    private String rel;
    private String href;

    public String getRel() {
        return rel;
    }

    public String getHref() {
        return href;
    }
}
