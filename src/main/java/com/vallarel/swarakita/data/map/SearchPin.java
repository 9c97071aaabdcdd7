/*
 * Gathers the criteria of a pin search into one object that the JSONSerializer maps to a root
 * named SearchPin. Each public field is bound to the key named in its Element annotation, and
 * every element is marked not required. Unassigned numeric fields keep Java's default of 0,
 * booleans keep false, and the String and List fields stay null.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name = "SearchPin")
public class SearchPin {
    @Element(name = "Name", required = false)
    public String Name;

    @Element(name = "PinType", required = false)
    public int PinType;

    @Element(name = "FilterType", required = false)
    public int FilterType;

    /**
     * Loc_Lat and Loc_Lng are primitive doubles, so a coordinate that is never assigned reads 0.0
     * rather than null.
     */
    @Element(name = "Loc_Lat", required = false)
    public double Loc_Lat;

    @Element(name = "Loc_Lng", required = false)
    public double Loc_Lng;

    @Element(name = "GovInstId", required = false)
    public int GovInstId;

    @Element(name = "IsAllCategory", required = false)
    public boolean IsAllCategory;

    /**
     * PriceFrom and PriceTo are two separate doubles, and nothing in this class ties one to the
     * other.
     */
    @Element(name = "PriceFrom", required = false)
    public double PriceFrom;

    @Element(name = "PriceTo", required = false)
    public double PriceTo;

    @Element(name = "OperationalDay", required = false)
    public String OperationalDay;

    @Element(name = "WorkingTime", required = false)
    public String WorkingTime;

    /**
     * PinCategoryId and PinRate are integer lists, so one object can carry several values for each
     * criterion.
     */
    @Element(name = "PinCategoryId", required = false)
    public List<Integer> PinCategoryId;

    @Element(name = "PinRate", required = false)
    public List<Integer> PinRate;

    @Element(name = "IsIncludeCompleteFilter", required = false)
    public boolean IsIncludeCompleteFilter;

    @Element(name = "IsComplete", required = false)
    public boolean IsComplete;

    @Element(name = "RegionalKeyword", required = false)
    public String RegionalKeyword;
}
