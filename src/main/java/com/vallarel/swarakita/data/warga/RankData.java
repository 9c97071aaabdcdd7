/*
 * Ranking entry that pairs a rank number and a value with the ranked profile.
 */
package com.vallarel.swarakita.data.warga;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="RankData")
public class RankData {
    /**
     * Serialized as Rank, but read in Java as RankNumber.
     */
    @Element(name = "Rank", required = false)
    public int RankNumber;

    @Element(name = "Value", required = false)
    public int Value;

    @Element(name = "ProfileData", required = false)
    public ProfileData ProfileData;
}
