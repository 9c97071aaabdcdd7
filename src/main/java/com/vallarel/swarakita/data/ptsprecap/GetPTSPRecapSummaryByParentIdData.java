/*
 * Carries a ParentGovId with a DateFrom and DateTo range, both kept as Strings, so their format is
 * set by whoever fills them.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class GetPTSPRecapSummaryByParentIdData {
    @Element(name = "ParentGovId", required = false)
    public int ParentGovId;

    @Element(name = "DateFrom", required = false)
    public String DateFrom;

    @Element(name = "DateTo", required = false)
    public String DateTo;
}
