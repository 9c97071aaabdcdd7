/*
 * Holds the same windowed and vote-type response counts as GovPTSPSummary, but for one PID and
 * PHID pair under a GovId, without the speed and staff count columns.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class GovStaffPTSPSummary {
    @AnnoColumn(name = "GovId")
    public int GOV_INSTITUTE_ID;

    /**
     * Other classes here map their PID field to "ProfileId", but this one maps it to a column
     * named "PID", and PHID likewise to "PHID".
     */
    @AnnoColumn(name = "PID")
    public int PID;

    @AnnoColumn(name = "PHID")
    public int PHID;

    @AnnoColumn(name = "Week1ResponseCount")
    public int WEEK1_RESPONSE_COUNT;

    @AnnoColumn(name = "Week2ResponseCount")
    public int WEEK2_RESPONSE_COUNT;

    @AnnoColumn(name = "Month1ResponseCount")
    public int MONTH1_RESPONSE_COUNT;

    @AnnoColumn(name = "Month3ResponseCount")
    public int MONTH3_RESPONSE_COUNT;

    @AnnoColumn(name = "VoteTypeResponse1Count")
    public int VOTETYPE_RESPONSE1_COUNT;

    @AnnoColumn(name = "VoteTypeResponse2Count")
    public int VOTETYPE_RESPONSE2_COUNT;

    @AnnoColumn(name = "VoteTypeResponse3Count")
    public int VOTETYPE_RESPONSE3_COUNT;

    @AnnoColumn(name = "VoteTypeNoResponseCount")
    public int VOTETYPE_NORESPONSE_COUNT;

    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

}
