/*
 * Adds an IsIncludeSubGov flag to a GovId and a DateFrom and DateTo range. The flag is a primitive
 * boolean, so it reads false whenever it is left unset.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class GetPTSPRecapSummaryDetailData {
    @Element(name = "GovId", required = false)
    public int GovId;

    @Element(name = "IsIncludeSubGov", required = false)
    public boolean IsIncludeSubGov;

    @Element(name = "DateFrom", required = false)
    public String DateFrom;

    @Element(name = "DateTo", required = false)
    public String DateTo;
}
