/*
 * Describes a map rectangle by its north-east and south-west corners as latitude and longitude
 * doubles, with IsInclude flags for reviews, UKM and completed items, an IsCoordinateOnly flag,
 * and category and rate id lists. An unassigned corner stays at 0.0, which is also a real
 * coordinate, so the default cannot be told apart from a set value; both lists start null.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name = "BrowsePin")
public class BrowsePin {
    @Element(name = "NE_Lat", required = false)
    public double NE_Lat;
    @Element(name = "NE_Lng", required = false)
    public double NE_Lng;
    @Element(name = "SW_Lat", required = false)
    public double SW_Lat;
    @Element(name = "SW_Lng", required = false)
    public double SW_Lng;
    @Element(name = "IsIncludeReview", required = false)
    public boolean IsIncludeReview;
    @Element(name = "IsIncludeUKM", required = false)
    public boolean IsIncludeUKM;
    @Element(name = "IsIncludeComplete", required = false)
    public boolean IsIncludeComplete;
    @Element(name = "IsCoordinateOnly", required = false)
    public boolean IsCoordinateOnly;
    @Element(name = "PinCategoryId", required = false)
    public List<Integer> PinCategoryId;
    @Element(name = "PinRates", required = false)
    public List<Integer> PinRates;
}
