/*
 * Holds one row for DBMapper, which reads and writes each public AnnoColumn field by its column
 * name; every field here is int or String, both types it supports.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

/**
 * POJO ADS
 */
public class Ads {

    /**
     * Because isPK is set, DBMapper leaves this key out of ContentValues while it is 0.
     */
    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

    @AnnoColumn(name = "ClaimableDiamond")
    public int CLAIMABLE_DIAMOND;

    @AnnoColumn(name = "isClaimed")
    public int IS_CLAIMED;

    @AnnoColumn(name = "ContentType")
    public int CONTENT_TYPE;

    @AnnoColumn(name = "Priority")
    public int PRIORITY;

    @AnnoColumn(name = "Size")
    public int SIZE;

    @AnnoColumn(name = "StartTime")
    public String START_TIME;

    @AnnoColumn(name = "EndTime")
    public String END_TIME;

    @AnnoColumn(name = "UrlBanner")
    public String URL_BANNER;

    @AnnoColumn(name = "UrlContent")
    public String URL_CONTENT;

    @AnnoColumn(name = "Description")
    public String DESCRIPTION;

}
