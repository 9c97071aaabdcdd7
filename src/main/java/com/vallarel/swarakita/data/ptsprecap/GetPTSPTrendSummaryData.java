/*
 * Combines a GovId and a DateFrom and DateTo range with ListCategoryId. That field is an integer
 * list that stays null until assigned and lets one object name several categories.
 */
package com.vallarel.swarakita.data.ptsprecap;

import com.vallarel.swarakita.JSONSerializer.Element;

import java.util.List;

public class GetPTSPTrendSummaryData {
    @Element(name = "GovId", required = false)
    public int GovId;

    @Element(name = "DateFrom", required = false)
    public String DateFrom;

    @Element(name = "DateTo", required = false)
    public String DateTo;

    @Element(name = "ListCategoryId", required = false)
    public List<Integer> ListCategoryId;
}
