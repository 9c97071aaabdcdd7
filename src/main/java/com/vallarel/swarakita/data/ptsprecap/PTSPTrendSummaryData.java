/*
 * Pairs a Date string with the MyRecap, RecapAccepted and RecapRejected counts, giving one set of
 * the three counts for each Date value.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class PTSPTrendSummaryData {
    @Element(name = "Date", required = false)
    public String Date;

    @Element(name = "MyRecap", required = false)
    public int MyRecap;

    @Element(name = "RecapAccepted", required = false)
    public int RecapAccepted;

    @Element(name = "RecapRejected", required = false)
    public int RecapRejected;
}
