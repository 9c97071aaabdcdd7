/*
 * Carries the same flags and lists as BrowsePin, but the area is a centre point (Lat, Lng) with an
 * integer Radius instead of two corners. Radius is an int, so fractional values cannot be stored;
 * Lat and Lng start at 0.0 and both lists at null.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name = "BrowsePinRadius")
public class BrowsePinRadius {
    @Element(name = "Lat", required = false)
    public double Lat;
    @Element(name = "Lng", required = false)
    public double Lng;
    @Element(name = "Radius", required = false)
    public int Radius;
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
