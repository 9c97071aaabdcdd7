/*
 * Holds one pin record as a mapped row. The row carries its descriptive data (title, category,
 * price range, opening hours, location and coordinates, picture) and several int flags. It also
 * holds owner and profile ids, outbox and transaction fields, and social counters. Every public
 * field is bound to a column name by AnnoColumn, with _id as the key.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class Pin {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "ServerId")
    public int SERVER_ID;
    @AnnoColumn (name = "GovInstituteId")
    public int GOV_INSTITUTE_ID;
    @AnnoColumn (name = "AreaPKLId")
    public int AREA_PKL_ID;
    @AnnoColumn (name = "Type")
    public  int TYPE;
    @AnnoColumn (name = "CategoryId")
    public int CATEGORY_ID;
    @AnnoColumn (name = "Title")
    public String TITLE;
    @AnnoColumn (name = "Description")
    public String DESCRIPTION;
    @AnnoColumn (name = "BPOM")
    public String BPOM;
    /**
     * Prices are doubles, so decimal amounts such as 0.1 are not held exactly, and comparing them
     * with == can fail.
     */
    @AnnoColumn (name = "PriceFrom")
    public double PRICE_FROM;
    @AnnoColumn (name = "PriceTo")
    public double PRICE_TO;
    @AnnoColumn (name = "ClosingTime")
    public String CLOSING_TIME;
    @AnnoColumn (name = "OpeningTime")
    public String OPENING_TIME;
    @AnnoColumn (name = "OperationalDay")
    public String OPERATIONAL_DAY;
    @AnnoColumn (name = "LocationName")
    public String LOCATION_NAME;
    @AnnoColumn (name = "LocationDetail")
    public String LOCATION_DETAIL;
    /**
     * Coordinates are stored as two separate double columns, LocLat and LocLng, not as one
     * combined value.
     */
    @AnnoColumn (name = "LocLat")
    public double LOC_LAT;
    @AnnoColumn (name = "LocLng")
    public double LOC_LNG;
    @AnnoColumn (name = "Rate")
    public int RATE;
    @AnnoColumn (name = "Picture")
    public String PICTURE;

    /**
     * These Is-flags are plain int columns; this class attaches no meaning to their values and
     * does no conversion to boolean.
     */
    @AnnoColumn (name = "IsAnonymous")
    public int IS_ANONYMOUS;
    @AnnoColumn (name = "IsBroken")
    public  int IS_BROKEN;
    @AnnoColumn (name = "IsComplete")
    public int IS_COMPLETE;
    @AnnoColumn (name = "IsHighlightIn")
    public int IS_HIGHLIGHT_IN;
    @AnnoColumn (name = "IsHighlightOut")
    public int IS_HIGHLIGHT_OUT;
    @AnnoColumn (name = "Route")
    public String ROUTE;
    @AnnoColumn (name = "ProfileId")
    public int PID;
    @AnnoColumn (name = "ProfileHistoryId")
    public int PHID;
    @AnnoColumn (name = "TransactionId")
    public String TRANSACTION_ID;
    @AnnoColumn (name = "OutboxStatus")
    public int OUTBOX_STATUS;

    /**
     * The field name CREATEDATE has no underscore, but the column string is CreateDate, matching
     * the other models.
     */
    @AnnoColumn (name = "CreateDate")
    public String CREATEDATE;

    @AnnoColumn (name = "JournalCount")
    public int JOURNAL_COUNT;

    @AnnoColumn (name = "IsDraft")
    public int IS_DRAFT;
    /**
     * Bound to the PKLOwnerProfileId column; the pin search row maps the same field name to
     * PKLOwnerId, so the two classes do not share this column name.
     */
    @AnnoColumn (name = "PKLOwnerProfileId")
    public int PKL_OWNER_PID;

    @AnnoColumn (name = "IsFavorite")
    public int IS_FAVORITE;

    /**
     * LikeCount, DislikeCount and CommentCount are stored values on the row; nothing here
     * recomputes them from the comment or like rows.
     */
    @AnnoColumn(name = "LikeCount")
    public int LIKE_COUNT;
    @AnnoColumn(name = "DislikeCount")
    public int DISLIKE_COUNT;
    @AnnoColumn(name = "CommentCount")
    public int COMMENT_COUNT;
    @AnnoColumn(name = "LikeStatus")
    public int LIKE_STATUS;


    /**
     * The field says EXPIRED_DATE while the column is ExpireDate; the date is kept as text.
     */
    @AnnoColumn (name = "ExpireDate")
    public String EXPIRED_DATE;
}
