/*
 * Carries a government institution id plus a sort key and a direction flag, serialized under the
 * root name GetSubGovPTSPStatData.
 */
package com.vallarel.swarakita.data.ptspstat;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GetSubGovPTSPStatData")
public class GetSubGovPTSPStatData {
    @Element(name="GovInstId", required = false)
    public int GovInstId;
    @Element(name="SortBy", required = false)
    public int SortBy;
    @Element(name="IsAsc", required = false)
    public boolean IsAsc;
}
