/*
 * Declares the same 22 fields, types and column strings as GovInstitute, in the same order.
 * Nothing in code ties the two classes together, so keeping them in step is left to whoever edits
 * either one.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class GovInstituteTmp {

    @AnnoColumn(name = "Name")
    public String NAME;

    @AnnoColumn(name = "Address")
    public String ADDRESS;

    @AnnoColumn(name = "Picture")
    public String PICTURE;

    @AnnoColumn(name = "RegionalId")
    public int REGIONAL_ID;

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

    /**
     * This is an int rather than a boolean, and nothing in this class limits it to 0 or 1.
     */
    @AnnoColumn(name = "IsFollowed")
    public int IS_FOLLOWED;

    @AnnoColumn(name = "PhoneNumber")
    public String PHONENUMBER;

	/**
	 * This is the only field flagged isPK, and its column string is "_id".
	 */
	@AnnoColumn(name = "_id", isPK = true)
    public int ID;

    @AnnoColumn(name = "LocLat")
    public double LOC_LAT;

    /**
     * Fields that are never assigned keep their Java defaults: 0 for ints, 0.0 for doubles and
     * null for Strings.
     */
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
