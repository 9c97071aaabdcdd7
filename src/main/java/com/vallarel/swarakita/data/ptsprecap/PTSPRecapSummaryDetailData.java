/*
 * Gives per-CategoryId counts of MyRecap, RecapAccepted and RecapRejected as optional ints, each
 * reading 0 when never assigned.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class PTSPRecapSummaryDetailData {
    @Element(name = "CategoryId", required = false)
    public int CategoryId;

    @Element(name = "MyRecap", required = false)
    public int MyRecap;

    @Element(name = "RecapAccepted", required = false)
    public int RecapAccepted;

    @Element(name = "RecapRejected", required = false)
    public int RecapRejected;
}
