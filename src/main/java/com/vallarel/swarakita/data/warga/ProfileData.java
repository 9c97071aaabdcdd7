/*
 * User profile with real and anonymous names and pictures, contact fields, a verification flag and
 * activity counters. It also holds a yearly wealth list and a list of access-right strings.
 */
package com.vallarel.swarakita.data.warga;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name = "ProfileData")
public class ProfileData {
    @Element(name = "Id", required = false)
    public int Id;

    @Element(name = "FullName", required = false)
    public String FullName;

    @Element(name = "AnonymousName", required = false)
    public String AnonymousName;

    @Element(name = "Picture", required = false)
    public String Picture;

    @Element(name = "PictureAnonymous", required = false)
    public String PictureAnonymous;

    @Element(name = "Status", required = false)
    public int Status;

    @Element(name = "Email", required = false)
    public String Email;

    @Element(name = "NIP", required = false)
    public String NIP;

    @Element(name = "Pin", required = false)
    public String Pin;

    @Element(name = "IsVerified", required = false)
    public boolean IsVerified;

    @Element(name = "Points", required = false)
    public int Points;

    @Element(name = "TotalReview", required = false)
    public int TotalReview;

    @Element(name = "TotalReport", required = false)
    public int TotalReport;

    @Element(name = "TotalBrokenReport", required = false)
    public int TotalBrokenReport;

    /**
     * Links to a ProfileHistoryData record by id; it reads 0 when the field was never set.
     */
    @Element(name = "LastProfileHistoryId", required = false)
    public int LastProfileHistoryId;

    /**
     * Each element is a WealthData entry holding one year and its amount; the list is null if not
     * filled.
     */
    @Element(name = "WealthList", required = false)
    public List<WealthData> WealthList;

    /**
     * Raw access-right names as strings; a missing list leaves the field null, not empty.
     */
    @Element(name = "AccessRights", required = false)
    public List<String> AccessRights;
}
