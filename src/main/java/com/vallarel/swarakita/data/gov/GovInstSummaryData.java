/*
 * Report summary for one government institution. It holds overall and per-colour report counts,
 * report and unresponded counts over one-week, two-week, one-month and three-month windows, a
 * ClosingSpeed figure and the time of the last report update. Every field is a plain public value
 * with no cross-check, so, for example, Week1ReportCount is not held below Month1ReportCount by
 * this class.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GovInstSummaryData")
public class GovInstSummaryData {
    @Element(name="Week2UnrespondedCount", required=false)
    public int Week2UnrespondedCount;

    @Element(name="ReportCount", required=false)
    public int ReportCount;

    /**
     * Mapped from the element Id into the field GovInstId, as in GovInstCatSummaryData, so the
     * payload key and the Java name differ.
     */
    @Element(name="Id", required=false)
    public int GovInstId;

    @Element(name="Week1ReportCount", required=false)
    public int Week1ReportCount;

    @Element(name="Month1ReportCount", required=false)
    public int Month1ReportCount;

    @Element(name="ReportRedCompleteBrokenCount", required=false)
    public int ReportRedCompleteBrokenCount;

    /**
     * ReportLastUpdate is a raw string and is not parsed here.
     */
    @Element(name="ReportLastUpdate", required=false)
    public String ReportLastUpdate;

    @Element(name="Month1UnrespondedCount", required=false)
    public int Month1UnrespondedCount;

    @Element(name="Week1UnrespondedCount", required=false)
    public int Week1UnrespondedCount;

    @Element(name="Month3UnrespondedCount", required=false)
    public int Month3UnrespondedCount;

    @Element(name="Month3ReportCount", required=false)
    public int Month3ReportCount;

    @Element(name="ReportYellowCount", required=false)
    public int ReportYellowCount;

    @Element(name="ReportYellowCompleteCount", required=false)
    public int ReportYellowCompleteCount;

    @Element(name="ReportRedCount", required=false)
    public int ReportRedCount;

    /**
     * ClosingSpeed is an int with no unit stated in this class.
     */
    @Element(name="ClosingSpeed", required=false)
    public int ClosingSpeed;

    @Element(name="ReportYellowCompleteBrokenCount", required=false)
    public int ReportYellowCompleteBrokenCount;

    @Element(name="ReportRedCompleteCount", required=false)
    public int ReportRedCompleteCount;

    @Element(name="Week2ReportCount", required=false)
    public int Week2ReportCount;
}
