/*
 * Follow record for a government institution: GovInstituteId names the institution, Id identifies
 * the record, and IsFollowing, false when unset, holds the follow state.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="FollowGovInstData")
public class FollowGovInstData {
    @Element(name="IsFollowing", required=false)
    public boolean IsFollowing;

    @Element(name="GovInstituteId", required=false)
    public int GovInstituteId;

    @Element(name="Id", required=false)
    public int Id;
}
