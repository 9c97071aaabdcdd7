/*
 * Holds report counts for one GovId and CatId pair, including complete, complete-broken, yellow
 * and red counts, keyed by an `_id` field flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class GovCatSummary {
    /**
     * The column string "GovId" differs from the field name, so the column is named only in the
     * annotation.
     */
    @AnnoColumn(name = "GovId")
    public int GOV_INSTITUTE_ID;

    @AnnoColumn(name = "CatId")
    public int CATEGORY_ID;

    @AnnoColumn(name = "ReportCount")
    public int REPORT_COUNT;

    @AnnoColumn(name = "ReportCompleteBrokenCount")
    public int REPORT_COMPLETE_BROKEN_COUNT;

    @AnnoColumn(name = "ReportCompleteCount")
    public int REPORT_COMPLETE_COUNT;

    @AnnoColumn(name = "YellowCount")
    public int REPORT_YELLOW_COUNT;

    @AnnoColumn(name = "RedCount")
    public int REPORT_RED_COUNT;

    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

}
