/*
 * Sugar ORM record whose public string fields are saved as columns, one row per saved article.
 */
package com.valbeVan.apps.educateyourself.pogo;

import com.orm.SugarRecord;

/**
 * An opened article, as ArticleActivity received it.
 */
public class Recent extends SugarRecord {

    public String url;
    public String desc;
    public String title;
    public String time;
    public String image;
}
