/*
 * Groups the ids for a topic rollup: a GovInstId, the existing GovTopicId alongside a
 * NewGovTopicId, and the acting ProfileId and ProfileHistoryId, all plain ints starting at 0.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "RollupGovTopicData")
public class RollupGovTopicData {
    @Element(name = "GovInstId", required = false)
    public int GovInstId;
    @Element(name = "GovTopicId",required = false)
    public int GovTopicId;
    @Element(name = "NewGovTopicId", required = false)
    public int NewGovTopicId;
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
}
