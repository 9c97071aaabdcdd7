/*
 * Holds a pin row in the form used for search results. It repeats most of the Pin columns, adds
 * the SrcPinType, SrcFilterType and IsCompleteBroken columns, and has no IsDraft column. Every
 * field is bound to a column name by AnnoColumn with _id as the key. A change made to one pin
 * class is not reflected in the other, so shared columns must be kept in step by hand.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PinSrc {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    /**
     * These two ints are extra columns that Pin does not have; nothing in this class reads or sets
     * them.
     */
    @AnnoColumn (name = "SrcPinType")
    public int SRC_PINTYPE;
    @AnnoColumn (name = "SrcFilterType")
    public int SRC_FILTERTYPE;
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
    @AnnoColumn (name = "LocLat")
    public double LOC_LAT;
    @AnnoColumn (name = "LocLng")
    public double LOC_LNG;
    @AnnoColumn (name = "Rate")
    public int RATE;
    @AnnoColumn (name = "Picture")
    public String PICTURE;

    /**
     * The social counters come before the flags here, a different order from Pin; any mapping that
     * goes by column name is not affected by field order.
     */
    @AnnoColumn (name = "LikeStatus")
    public int LIKE_STATUS;
    @AnnoColumn (name = "LikeCount")
    public int LIKE_COUNT;
    @AnnoColumn (name = "DislikeCount")
    public int DISLIKE_COUNT;
    @AnnoColumn (name = "CommentCount")
    public int COMMENT_COUNT;

    @AnnoColumn (name = "IsAnonymous")
    public int IS_ANONYMOUS;
    @AnnoColumn (name = "IsBroken")
    public  int IS_BROKEN;
    @AnnoColumn (name = "IsComplete")
    public int IS_COMPLETE;
    /**
     * An extra flag column not present on Pin, stored as an int.
     */
    @AnnoColumn (name = "IsCompleteBroken")
    public int IS_COMPLETE_BROKEN;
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

    @AnnoColumn (name = "CreateDate")
    public String CREATEDATE;

    @AnnoColumn (name = "JournalCount")
    public int JOURNAL_COUNT;

    /**
     * Bound to PKLOwnerId, whereas Pin binds the same field name to PKLOwnerProfileId, so copying
     * between the two must go field by field.
     */
    @AnnoColumn (name = "PKLOwnerId")
    public int PKL_OWNER_PID;

    @AnnoColumn (name = "IsFavorite")
    public int IS_FAVORITE;

    @AnnoColumn (name = "ExpireDate")
    public String EXPIRED_DATE;
}
