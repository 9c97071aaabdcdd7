/*
 * Holds one GovId's report statistics: total, red and yellow counts with matching complete and
 * complete-broken counts, report and unresponded counts over four windows, a closing speed and a
 * last-update date. Each field takes its column name from AnnoColumn, and `_id` is the only field
 * flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class GovSummary {

    @AnnoColumn(name = "GovId")
    public int GOV_INSTITUTE_ID;

    /**
     * Several column strings here, such as "ReportCount", "RedCount" and "YellowCount", also
     * appear in GovCatSummary, bound to fields of the same names.
     */
    @AnnoColumn(name = "ReportCompleteBrokenCount")
    public int REPORT_COMPLETE_BROKEN_COUNT;

    @AnnoColumn(name = "ReportCompleteCount")
    public int REPORT_COMPLETE_COUNT;

    @AnnoColumn(name = "ReportCount")
    public int REPORT_COUNT;

    @AnnoColumn(name = "RedCount")
    public int REPORT_RED_COUNT;

    @AnnoColumn(name = "RedCompleteBrokenCount")
    public int REPORT_RED_COMPLETE_BROKEN_COUNT;

    @AnnoColumn(name = "RedCompleteCount")
    public int REPORT_RED_COMPLETE_COUNT;

    @AnnoColumn(name = "YellowCount")
    public int REPORT_YELLOW_COUNT;

    @AnnoColumn(name = "YellowCompleteBrokenCount")
    public int REPORT_YELLOW_COMPLETE_BROKEN_COUNT;

    @AnnoColumn(name = "YellowCompleteCount")
    public int REPORT_YELLOW_COMPLETE_COUNT;

    /**
     * The four windows are declared from longest to shortest, the reverse of GovPTSPSummary's
     * order.
     */
    @AnnoColumn(name = "Month3ReportCount")
    public int MONTH3_REPORT_COUNT;

    @AnnoColumn(name = "Month1ReportCount")
    public int MONTH1_REPORT_COUNT;

    @AnnoColumn(name = "Week2ReportCount")
    public int WEEK2_REPORT_COUNT;

    @AnnoColumn(name = "Week1ReportCount")
    public int WEEK1_REPORT_COUNT;

    @AnnoColumn(name = "Month3UnrespondedCount")
    public int MONTH3_UNRESPONDED_COUNT;

    @AnnoColumn(name = "Month1UnrespondedCount")
    public int MONTH1_UNRESPONDED_COUNT;

    @AnnoColumn(name = "Week2UnrespondedCount")
    public int WEEK2_UNRESPONDED_COUNT;

    @AnnoColumn(name = "Week1UnrespondedCount")
    public int WEEK1_UNRESPONDED_COUNT;
    
    @AnnoColumn(name = "ClosingSpeed")
    public int CLOSING_SPEED;

    /**
     * The date is kept as text, so comparing two values as Strings orders them by characters, not
     * by time.
     */
    @AnnoColumn(name = "LastUpdateDate")
    public String LAST_UPDATE_DATE;

    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

}
