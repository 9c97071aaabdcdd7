/*
 * Pin search filter nested in GetPagingData, combining lists of category ids and rates, a name, a
 * regional keyword and two flags.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name="GovSearchPinData")
public class GovSearchPinData {
    /**
     * Both lists are null until assigned, unlike the int and boolean fields, which default to 0
     * and false.
     */
    @Element(name="PinCategoryId", required=false)
    public List<Integer> PinCategoryId;

    @Element(name="PinRate", required=false)
    public List<Integer> PinRate;

    @Element(name="IsAskForHelpOnly", required=false)
    public boolean IsAskForHelpOnly;

    @Element(name="RegionalKeyword", required=false)
    public String RegionalKeyword;

    @Element(name="Name", required=false)
    public String Name;

    @Element(name="IsAllCategory", required=false)
    public boolean IsAllCategory;
}
