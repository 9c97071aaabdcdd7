/*
 * Result of claiming an ad's diamonds: a success flag, the ad id and the profile's diamond count
 * returned with it.
 */
package com.vallarel.swarakita.data.warga;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="ClaimDiamondData")
public class ClaimDiamondData {
    @Element(name = "Result", required = false)
    public boolean Result;

    @Element(name = "AdId", required = false)
    public int AdId;

    @Element(name = "ProfileDiamonds", required = false)
    public int ProfileDiamonds;
}
