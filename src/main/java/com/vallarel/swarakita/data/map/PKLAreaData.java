/*
 * Describes a PKL area: title and description, a named location with its own description and a
 * LocLat/LocLng point, picture references, a creation date kept as a String, and a PKLCount.
 * PinData and GetPinListByPKLAreaData each carry a PKLAreaId field of the same int type as Id
 * here.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PKLAreaData")
public class PKLAreaData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "Title", required = false)
    public String Title;
    @Element(name = "Description", required = false)
    public String Description;
    @Element(name = "LocationName", required = false)
    public String LocationName;
    @Element(name = "LocationDescription", required = false)
    public String LocationDescription;
    @Element(name = "LocLat", required = false)
    public double LocLat;
    @Element(name = "LocLng", required = false)
    public double LocLng;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "Pictures", required = false)
    public String[] Pictures;
    @Element(name = "PKLCount", required = false)
    public int PKLCount;

}
