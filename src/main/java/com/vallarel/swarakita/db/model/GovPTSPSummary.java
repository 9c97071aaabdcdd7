/*
 * Holds one GovId's response counts over four time windows and per vote type, plus a no-response
 * count, a speed figure and a staff count. The fields are mapped through AnnoColumn, with `_id`
 * flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class GovPTSPSummary {
    @AnnoColumn(name = "GovId")
    public int GOV_INSTITUTE_ID;

    /**
     * The windows run from one week up to three months, and nothing in this class relates their
     * four counts to each other.
     */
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

    /**
     * This is held as an int, so a fractional speed cannot be stored here.
     */
    @AnnoColumn(name = "SpeedOfResponse")
    public int SPEED_OF_RESPONSE;

    @AnnoColumn(name = "StaffCount")
    public int STAFF_COUNT;

    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

}
