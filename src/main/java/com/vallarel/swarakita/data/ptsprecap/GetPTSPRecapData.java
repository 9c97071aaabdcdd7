/*
 * Selects recap data by GovId plus an integer Month and Year; each is an optional int that reads 0
 * if never assigned.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

public class GetPTSPRecapData {
    @Element(name = "GovId", required = false)
    public int GovId;

    @Element(name = "Month", required = false)
    public int Month;

    @Element(name = "Year", required = false)
    public int Year;
}
