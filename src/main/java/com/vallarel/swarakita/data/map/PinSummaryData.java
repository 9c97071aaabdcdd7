/*
 * Summarises pins for one place: a centre point and name, a RegionLevel, a GovInstId, and totals
 * broken down into three numbered report counts, UKM, reviews, and two completed-report counts
 * split by broken state.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinSummaryData")
public class PinSummaryData {
    /**
     * Loc_Lat, Loc_Lng and Loc_name use underscores, unlike LocLat and LocLng in PinData and
     * CircleData, and the element names keep that spelling.
     */
    @Element(name = "Loc_Lat", required = false)
    public double Loc_Lat;
    @Element(name = "Loc_Lng", required = false)
    public double Loc_Lng;
    @Element(name = "Loc_name", required = false)
    public String Loc_name;
    @Element(name = "RegionLevel", required = false)
    public int RegionLevel;
    @Element(name = "GovInstId", required = false)
    public int GovInstId;
    /**
     * The three report totals are told apart only by their number; this class gives no meaning to
     * 1, 2 and 3.
     */
    @Element(name = "Total_Report1", required = false)
    public int Total_Report1;
    @Element(name = "Total_Report2", required = false)
    public int Total_Report2;
    @Element(name = "Total_Report3", required = false)
    public int Total_Report3;
    @Element(name = "Total_UKM", required = false)
    public int Total_UKM;
    @Element(name = "Total_Review", required = false)
    public int Total_Review;
    @Element(name = "Total_ReportCompleteBroken", required = false)
    public int Total_ReportCompleteBroken;
    @Element(name = "Total_ReportCompleteUnbroken", required = false)
    public int Total_ReportCompleteUnbroken;

}
