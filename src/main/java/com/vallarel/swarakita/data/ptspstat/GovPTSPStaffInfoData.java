/*
 * Combines one staff member's response counts with their profile and profile history, nesting the
 * two warga data classes as child elements. The counts cover month, week and vote-type buckets,
 * all as plain ints.
 */
package com.vallarel.swarakita.data.ptspstat;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;
import com.vallarel.swarakita.data.warga.ProfileData;
import com.vallarel.swarakita.data.warga.ProfileHistoryData;

@Root (name="GovPTSPStatData")
public class GovPTSPStaffInfoData {
    @Element(name = "Month1ResponseCount", required = false )
    public int Month1ResponseCount;

    @Element(name = "Month3ResponseCount", required = false )
    public int Month3ResponseCount;

    @Element(name = "VoteType_NoResponseCount", required = false )
    public int VoteType_NoResponseCount;

    @Element(name = "VoteType_Response1Count", required = false )
    public int VoteType_Response1Count;

    @Element(name = "VoteType_Response2Count", required = false )
    public int VoteType_Response2Count;

    @Element(name = "VoteType_Response3Count", required = false )
    public int VoteType_Response3Count;

    @Element(name = "Week1ResponseCount", required = false )
    public int Week1ResponseCount;

    @Element(name = "Week2ResponseCount", required = false )
    public int Week2ResponseCount;

    // Nested object, so it stays null when not filled, unlike the int counts, which default to 0.
    @Element(name = "ProfileData", required = false)
    public ProfileData ProfileData;

    // Holds the staff member's position record, including its institute and PTSP flag.
    @Element(name = "ProfileHistoryData", required = false)
    public ProfileHistoryData ProfileHistoryData;

}
