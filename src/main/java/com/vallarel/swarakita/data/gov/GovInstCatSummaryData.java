/*
 * Per-category report tally for one government institution, keyed by CatId together with the
 * institution id. The counts are split by red and yellow report and by complete and
 * complete-but-broken status.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GovInstCatSummaryData")
public class GovInstCatSummaryData {
    @Element(name="Id", required=false)
    public int GovInstId;

    @Element(name="ReportYellowCount", required=false)
    public int ReportYellowCount;

    @Element(name="ReportCount", required=false)
    public int ReportCount;

    @Element(name="ReportYellowCompleteBrokenCount", required=false)
    public int ReportYellowCompleteBrokenCount;

    @Element(name="ReportRedCompleteCount", required=false)
    public int ReportRedCompleteCount;

    @Element(name="ReportRedCompleteBrokenCount", required=false)
    public int ReportRedCompleteBrokenCount;

    @Element(name="ReportRedCount", required=false)
    public int ReportRedCount;

    @Element(name="ReportYellowCompleteCount", required=false)
    public int ReportYellowCompleteCount;

    @Element(name="CatId", required=false)
    public int CatId;
}
