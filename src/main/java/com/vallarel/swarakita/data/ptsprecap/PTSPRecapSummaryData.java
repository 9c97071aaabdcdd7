/*
 * Holds two parallel sets of figures. One set ends in Total: MyRecapTotal, RecapAcceptedTotal,
 * RecapRejectedTotal and IsCompleteTotal. The other set is MyRecap, RecapAccepted, RecapRejected
 * and IsComplete, without the suffix. The class does not link the two sets, so any relation
 * between a total and its plain counterpart comes from whoever fills them.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class PTSPRecapSummaryData {
    @Element(name = "MyRecapTotal", required = false)
    public int MyRecapTotal;

    @Element(name = "RecapAcceptedTotal", required = false)
    public int RecapAcceptedTotal;

    @Element(name = "RecapRejectedTotal", required = false)
    public int RecapRejectedTotal;

    @Element(name = "IsCompleteTotal", required = false)
    public boolean IsCompleteTotal;

    @Element(name = "MyRecap", required = false)
    public int MyRecap;

    @Element(name = "RecapAccepted", required = false)
    public int RecapAccepted;

    @Element(name = "RecapRejected", required = false)
    public int RecapRejected;

    @Element(name = "IsComplete", required = false)
    public boolean IsComplete;
}
