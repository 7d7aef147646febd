package com.valbeVan.apps.educateyourself.pogo;

/**
 * A favorite article: the same values as a Recent, in a table of its own.
 */
public class Favorite extends Recent {
}
