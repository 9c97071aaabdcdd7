/*
 * Holds three ids prefixed ori (oriGovInstId, oriGovTopicId, oriPID), an isRollup flag and a
 * ProfileHistoryId. Each @Element name equals its field name letter for letter, lower-case first
 * letters included.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "SuccessStoryRefData")
public class SuccessStoryRefData {
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    @Element(name = "isRollup", required = false)
    public boolean isRollup;
    @Element(name = "oriGovInstId", required = false)
    public int oriGovInstId;
    @Element(name = "oriGovTopicId", required = false)
    public int oriGovTopicId;
    @Element(name = "oriPID", required = false)
    public int oriPID;
}
