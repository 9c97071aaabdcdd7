/*
 * Describes a rectangle by its NE and SW corners plus a RegionLevel; it carries none of
 * BrowsePin's include flags or id lists.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "BrowsePinSummary")
public class BrowsePinSummary {
    @Element(name = "RegionLevel", required = false)
    public int RegionLevel;
    @Element(name = "NE_Lat", required = false)
    public double NE_Lat;
    @Element(name = "NE_Lng", required = false)
    public double NE_Lng;
    @Element(name = "SW_Lat", required = false)
    public double SW_Lat;
    @Element(name = "SW_Lng", required = false)
    public double SW_Lng;
}
