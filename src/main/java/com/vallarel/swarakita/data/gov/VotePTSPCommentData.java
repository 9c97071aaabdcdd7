/*
 * Pairs a PTSPCommentId with an integer VoteType, both 0 until assigned; the vote is an int, not a
 * boolean.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "VotePTSPCommentData")
public class VotePTSPCommentData {
    @Element(name = "PTSPCommentId", required = false)
    public int PTSPCommentId;
    @Element(name = "VoteType", required = false)
    public int VoteType;

}
