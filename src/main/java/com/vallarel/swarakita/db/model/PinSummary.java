/*
 * Holds one summary row per institute or area: name, level, review and UKM counts, three numbered
 * report counts, a completed-report count and coordinates. Each field is bound to a column by
 * AnnoColumn.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PinSummary {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn(name = "GovInstituteId")
    public int GOV_INSTITUTE_ID;
    @AnnoColumn (name = "Name")
    public String NAME;
    @AnnoColumn (name = "Level")
    public int LEVEL;
    @AnnoColumn (name = "NumOfReview")
    public int NUM_OF_REVIEW;
    @AnnoColumn (name = "NumOfUkm")
    public int NUM_OF_UKM;
    /**
     * The three report counts are separate int columns, distinguished only by the trailing number
     * in the name.
     */
    @AnnoColumn (name = "NumOfReport1")
    public int NUM_OF_REPORT1;
    @AnnoColumn (name = "NumOfReport2")
    public int NUM_OF_REPORT2;
    @AnnoColumn (name = "NumOfReport3")
    public int NUM_OF_REPORT3;
    @AnnoColumn (name = "NumOfReportComplete")
    public int NUM_OF_REPORTCOMPLETE;
    @AnnoColumn (name = "LocLat")
    public double LOC_LAT;
    @AnnoColumn (name = "LocLng")
    public double LOC_LNG;
}
