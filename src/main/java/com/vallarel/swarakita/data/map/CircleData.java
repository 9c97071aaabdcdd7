/*
 * Describes a named circle with a ProfileId, a centre point (LocLat, LocLng), an integer Radius, a
 * free-text Detail, and separate report, review and UKM counts. The counts are plain ints assigned
 * from outside; nothing in this class keeps them in step with any pin list.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "CircleData")
public class CircleData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "Name", required = false)
    public String Name;
    @Element(name = "Detail", required = false)
    public String Detail;
    @Element(name = "LocLat", required = false)
    public double LocLat;
    @Element(name = "LocLng", required = false)
    public double LocLng;
    @Element(name = "Radius", required = false)
    public int Radius;
    @Element(name = "ReportCount", required = false)
    public int ReportCount;
    @Element(name = "ReviewCount", required = false)
    public int ReviewCount;
    @Element(name = "UKMCount", required = false)
    public int UKMCount;
}
