/*
 * Pairs an optional GovId with a single Date string instead of a DateFrom and DateTo range.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class GetPTSPRecapDetailData {
    @Element(name = "GovId", required = false)
    public int GovId;

    @Element(name = "Date", required = false)
    public String Date;
}
