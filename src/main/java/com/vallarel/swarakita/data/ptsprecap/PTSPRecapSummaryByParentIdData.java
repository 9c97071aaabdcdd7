/*
 * Carries the four totals that PTSPRecapSummaryData also has: MyRecapTotal, RecapAcceptedTotal,
 * RecapRejectedTotal and IsCompleteTotal. It adds a GovId int that names which id those totals
 * belong to.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class PTSPRecapSummaryByParentIdData {
    @Element(name = "MyRecapTotal", required = false)
    public int MyRecapTotal;

    @Element(name = "RecapAcceptedTotal", required = false)
    public int RecapAcceptedTotal;

    @Element(name = "RecapRejectedTotal", required = false)
    public int RecapRejectedTotal;

    @Element(name = "IsCompleteTotal", required = false)
    public boolean IsCompleteTotal;

    @Element(name = "GovId", required = false)
    public int GovId;
}
