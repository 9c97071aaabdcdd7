/*
 * Pairs a PKLAreaId with a Keyword String for a pin list lookup; unassigned, they hold 0 and null.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "GetPinListByPKLAreaData")
public class GetPinListByPKLAreaData {
    @Element(name = "PKLAreaId", required = false)
    public int PKLAreaId;
    @Element(name = "Keyword", required = false)
    public String Keyword;
}
