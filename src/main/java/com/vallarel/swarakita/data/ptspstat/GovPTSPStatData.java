/*
 * Per-institution PTSP statistics: response counts over week and month windows, counts per vote
 * type, a speed value and a staff count, all kept as ints.
 */
package com.vallarel.swarakita.data.ptspstat;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root (name="GovPTSPStatData")
public class GovPTSPStatData {
    // Identifies which government institution these counts belong to; it reads 0 when never set,
    // since Java int fields default to 0.
    @Element(name = "GovInstId", required = false )
    public int GovInstId;

    @Element(name = "Month1ResponseCount", required = false )
    public int Month1ResponseCount;

    @Element(name = "Month3ResponseCount", required = false )
    public int Month3ResponseCount;

    @Element(name = "SpeedOfResponse", required = false )
    public int SpeedOfResponse;

    // The serialized key is spelled StafCount, so the field and its annotation name must keep that
    // exact spelling.
    @Element(name = "StafCount", required = false )
    public int StafCount;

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
}
