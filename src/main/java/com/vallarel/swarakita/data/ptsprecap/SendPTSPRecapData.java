/*
 * Has the same four optional Elements as GetPTSPRecapSummaryDetailData: GovId, IsIncludeSubGov,
 * DateFrom and DateTo. IsIncludeSubGov stays false unless it is set.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class SendPTSPRecapData {
    @Element(name = "GovId", required = false)
    public int GovId;

    @Element(name = "IsIncludeSubGov", required = false)
    public boolean IsIncludeSubGov;

    @Element(name = "DateFrom", required = false)
    public String DateFrom;

    @Element(name = "DateTo", required = false)
    public String DateTo;
}
