/*
 * Takes the same shape as the ParentGovId request but is keyed by GovId: one integer id and a
 * DateFrom and DateTo range held as Strings.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class GetPTSPRecapSummaryData {
    @Element(name = "GovId", required = false)
    public int GovId;

    @Element(name = "DateFrom", required = false)
    public String DateFrom;

    @Element(name = "DateTo", required = false)
    public String DateTo;
}
