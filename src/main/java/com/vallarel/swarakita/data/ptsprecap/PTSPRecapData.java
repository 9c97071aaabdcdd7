/*
 * Models one recap record: its Id, the profile ids and GovId, the RecapDate and CreateDate
 * strings, an IsHoliday flag, and a RecapDescription. It also holds four complaint counters and a
 * nested PTSPRecapDetailList. Every field maps through an optional JSONSerializer Element, and the
 * element type of the nested list carries its own Element annotations.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

import java.util.List;

public class PTSPRecapData {
    @Element(name = "Id", required = false)
    public int Id;

    @Element(name = "ProfileId", required = false)
    public int ProfileId;

    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;

    @Element(name = "GovId", required = false)
    public int GovId;

    @Element(name = "RecapDate", required = false)
    public String RecapDate;

    @Element(name = "CreateDate", required = false)
    public String CreateDate;

    @Element(name = "IsHoliday", required = false)
    public boolean IsHoliday;

    @Element(name = "RecapDescription", required = false)
    public String RecapDescription;

    /**
     * Each complaint figure comes as an int count followed by a matching Desc String, for total,
     * completed, followup and responsed complaints.
     */
    @Element(name = "TotalComplaint", required = false)
    public int TotalComplaint;

    @Element(name = "TotalComplaintDesc", required = false)
    public String TotalComplaintDesc;

    @Element(name = "TotalCompletedComplaint", required = false)
    public int TotalCompletedComplaint;

    @Element(name = "TotalCompletedComplaintDesc", required = false)
    public String TotalCompletedComplaintDesc;

    @Element(name = "TotalFollowupComplaint", required = false)
    public int TotalFollowupComplaint;

    @Element(name = "TotalFollowupComplaintDesc", required = false)
    public String TotalFollowupComplaintDesc;

    @Element(name = "TotalResponsedComplaint", required = false)
    public int TotalResponsedComplaint;

    @Element(name = "TotalResponsedComplaintDesc", required = false)
    public String TotalResponsedComplaintDesc;

    /**
     * Holds the detail rows of this recap; each row carries its own RecapId and CategoryId.
     */
    @Element(name = "PTSPRecapDetailList", required = false)
    public List<PTSPRecapDetailData> PTSPRecapDetailList;
}
