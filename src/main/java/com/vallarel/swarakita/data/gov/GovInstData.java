/*
 * Serializable profile of a government institution. It holds identity and hierarchy (Id,
 * ParentGovId, RegionLevel, SubGovCount), contact and descriptive text, a map position, follower,
 * UKM and review counts, and several report tallies. All fields are public and unvalidated, and
 * any value absent from the payload stays at its Java default.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GovInstData")
public class GovInstData {
    @Element(name="ReportCountCompleteUnbroken", required=false)
    public int ReportCountCompleteUnbroken;

    @Element(name="Regional", required=false)
    public String Regional;

    /**
     * The position is split into LocLng and LocLat doubles declared apart from each other; an
     * unset pair reads as 0.0, 0.0.
     */
    @Element(name="LocLng", required=false)
    public double LocLng;

    @Element(name="Description", required=false)
    public String Description;

    @Element(name="Address", required=false)
    public String Address;

    @Element(name="IsFollowed", required=false)
    public boolean IsFollowed;

    /**
     * ReportCount1, ReportCount2 and ReportCount3 are numbered counters whose meaning this class
     * does not define.
     */
    @Element(name="ReportCount3", required=false)
    public int ReportCount3;

    @Element(name="PhoneNumber", required=false)
    public String PhoneNumber;

    @Element(name="FollowerCount", required=false)
    public int FollowerCount;

    @Element(name="ReportCountCompleteBroken", required=false)
    public int ReportCountCompleteBroken;

    @Element(name="LocLat", required=false)
    public double LocLat;

    @Element(name="UKMCount", required=false)
    public int UKMCount;

    /**
     * Visi and Misi are free text strings, null when absent.
     */
    @Element(name="Visi", required=false)
    public String Visi;

    @Element(name="Misi", required=false)
    public String Misi;

    @Element(name="Id", required=false)
    public int Id;

    @Element(name="ReportCount2", required=false)
    public int ReportCount2;

    @Element(name="Name", required=false)
    public String Name;

    @Element(name="ReportCount1", required=false)
    public int ReportCount1;

    @Element(name="GovOrgPicture", required=false)
    public String GovOrgPicture;

    @Element(name="RegionLevel", required=false)
    public int RegionLevel;

    @Element(name="Picture", required=false)
    public String Picture;

    @Element(name="SubGovCount", required=false)
    public int SubGovCount;

    @Element(name="ParentGovId", required=false)
    public int ParentGovId;

    @Element(name="ReviewCount", required=false)
    public int ReviewCount;
}
