/*
 * Holds the full record of one map pin: identity and category, owner ids, location, a PKL area
 * link, a price range, pictures, opening hours and dates as Strings, status flags and engagement
 * counters. Its @Root name is Pin rather than PinData, unlike every other class in this package,
 * where the two match. All fields are public with required = false and start at Java defaults of
 * 0, false or null until assigned.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "Pin")
public class PinData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "CategoryId", required = false)
    public int CategoryId;
    @Element(name = "Type", required = false)
    public int Type;
    @Element(name = "Title", required = false)
    public String Title;
    @Element(name = "Description", required = false)
    public String Description;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    /**
     * Latitude and longitude as doubles; 0.0 is both the starting value and a real coordinate.
     */
    @Element(name = "LocLat", required = false)
    public double LocLat;
    @Element(name = "LocLng", required = false)
    public double LocLng;
    @Element(name = "LocationDetail", required = false)
    public String LocationDetail;
    @Element(name = "LocationName", required = false)
    public String LocationName;
    @Element(name = "PKLAreaId", required = false)
    public int PKLAreaId;
    @Element(name = "Regional", required = false)
    public String Regional;
    @Element(name = "IsBroken", required = false)
    public boolean IsBroken;
    /**
     * A price range as two doubles, both 0.0 until assigned, so a stored range of 0.0 to 0.0 looks
     * the same as one never set.
     */
    @Element(name = "PriceFrom", required = false)
    public double PriceFrom;
    @Element(name = "PriceTo", required = false)
    public double PriceTo;
    @Element(name = "PictureList", required = false)
    public String[] PictureList;
    /**
     * Opening and closing times are Strings with no parsing in this class, so comparing them
     * directly compares text.
     */
    @Element(name = "OpeningTime", required = false)
    public String OpeningTime;
    @Element(name = "ClosingTime", required = false)
    public String ClosingTime;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "ExpiredDate", required = false)
    public String ExpiredDate;
    /**
     * OwnerPID is an int separate from ProfileId and ProfileHistoryId; this class does not relate
     * the three.
     */
    @Element(name = "OwnerPID", required = false)
    public int OwnerPID;
    @Element(name = "IsAnonymous", required = false)
    public boolean IsAnonymous;
    @Element(name = "BPOM", required = false)
    public String BPOM;
    @Element(name = "Rate", required = false)
    public int Rate;
    @Element(name = "Route", required = false)
    public String Route;
    @Element(name = "OperationalDay", required = false)
    public String OperationalDay;
    /**
     * IsComplete, IsBroken and Is_Complete_Broken are independent booleans, so any combination of
     * the three can be stored.
     */
    @Element(name = "IsComplete", required = false)
    public boolean IsComplete;
    @Element(name = "Is_Complete_Broken", required = false)
    public boolean Is_Complete_Broken;
    @Element(name = "IsHighlightIn", required = false)
    public boolean IsHighlightIn;
    @Element(name = "IsHighlightOut", required = false)
    public boolean IsHighlightOut;
    /**
     * Comment and journal comment totals are kept as two separate counters.
     */
    @Element(name = "CommentCount", required = false)
    public int CommentCount;
    @Element(name = "JournalCommentCount",required = false)
    public int JournalCommentCount;
    @Element(name = "LikeCount", required = false)
    public int LikeCount;
    @Element(name = "DislikeCount", required = false)
    public int DislikeCount;
    /**
     * LikeStatus is an int, as in PinCommentData and PinClosingStatementData, kept next to the
     * like and dislike totals.
     */
    @Element(name = "LikeStatus", required = false)
    public int LikeStatus;

    @Element(name = "GovInstituteId", required = false)
    public int GovInstituteId;

    /**
     * isFavorite starts in lower case in both the field and the element name, unlike the rest of
     * this class.
     */
    @Element(name = "isFavorite", required = false)
    public boolean isFavorite;

}
