/*
 * Maps one row of 22 columns to public fields through AnnoColumn: name, address and picture,
 * report counts, follow data, phone, location, description texts, review, UKM and child count.
 * GovInstituteTmp declares the same fields, types and column strings in the same order, so a
 * column added to one must be added to the other by hand to keep them matching.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class GovInstitute {

    @AnnoColumn(name = "Name")
    public String NAME;

    @AnnoColumn(name = "Address")
    public String ADDRESS;

    @AnnoColumn(name = "Picture")
    public String PICTURE;

    @AnnoColumn(name = "RegionalId")
    public int REGIONAL_ID;

    /**
     * The fields follow the digits in the column strings, so REPORT_3 maps to "Report3", declared
     * before "Report2" and "Report1".
     */
    @AnnoColumn(name = "Report3")
    public int REPORT_3;

    @AnnoColumn(name = "Report2")
    public int REPORT_2;

    @AnnoColumn(name = "Report1")
    public int REPORT_1;

    @AnnoColumn(name = "ReportCompleteBroken")
    public int REPORT_COMPLETE_BROKEN;

    @AnnoColumn(name = "ReportCompleteNotBroken")
    public int REPORT_COMPLETE_NOT_BROKEN;

    @AnnoColumn(name = "IsFollowed")
    public int IS_FOLLOWED;

    @AnnoColumn(name = "PhoneNumber")
    public String PHONENUMBER;

	@AnnoColumn(name = "_id", isPK = true)
    public int ID;

    /**
     * The coordinates are doubles, and an object whose fields are never assigned keeps both at
     * 0.0.
     */
    @AnnoColumn(name = "LocLat")
    public double LOC_LAT;

    @AnnoColumn(name = "LocLng")
    public double LOC_LNG;

    @AnnoColumn(name = "Description")
    public String DESCRIPTION;

    @AnnoColumn(name = "StructurePicture")
    public String STRUCTURE_PICTURE;

    @AnnoColumn(name = "Visi")
    public String VISI;

    @AnnoColumn(name = "Misi")
    public String MISI;

    @AnnoColumn(name = "Review")
    public int REVIEW;

    @AnnoColumn(name = "FollowCount")
    public int FOLLOW_COUNT;

    @AnnoColumn(name = "UKM")
    public int UKM;

    @AnnoColumn(name = "ChildCount")
    public int CHILD_COUNT;

}
