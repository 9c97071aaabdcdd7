/*
 * Request payload pairing a category id with a government id; both default to 0 when not assigned.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GetGovListByCatIdData")
public class GetGovListByCatIdData {
    @Element(name="CategoryId", required=false)
    public int CategoryId;

    @Element(name="GovId", required=false)
    public int GovId;
}
