/*
 * Holds a government institution id and a pin type as two optional serialized int fields.
 */
package com.vallarel.swarakita.data.ptspstat;

import com.vallarel.swarakita.JSONSerializer.Element;

public class GetGovInstCatSummaryData {
    @Element(name="GovInstId", required = false)
    public int GovInstId;
    @Element(name="PinType", required = false)
    public int PinType;
}
