/*
 * Filter nested in GetPagingData listing pins by category id and an int GovPinType code.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GovPinListData")
public class GovPinListData {
    @Element(name="CatId", required=false)
    public int CatId;

    @Element(name="GovPinType", required=false)
    public int GovPinType;
}
