/*
 * Wraps a single optional PTSPAskTopicId integer in a JSONSerializer Element.
 */
package com.vallarel.swarakita.data.ptspask;

import com.vallarel.swarakita.JSONSerializer.Element;

public class GetPTSPAskCommentData {
    @Element(name = "PTSPAskTopicId", required = false)
    public int PTSPAskTopicId;
}
