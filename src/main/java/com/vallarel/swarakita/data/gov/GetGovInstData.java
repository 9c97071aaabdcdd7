/*
 * Filter nested in GetPagingData for government institutions, by name text and by whether the
 * institution is followed.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GetGovInstData")
public class GetGovInstData {
    @Element(name="IsFollowed", required=false)
    public boolean IsFollowed;

    @Element(name="GovInstName", required=false)
    public String GovInstName;
}
