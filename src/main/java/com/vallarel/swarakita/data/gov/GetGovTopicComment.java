/*
 * Filter nested in GetPagingData for a topic's comments, chosen by GovTopicId and an int
 * GovTopicCommentType code.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GetGovTopicComment")
public class GetGovTopicComment {
    @Element(name="GovTopicCommentType", required=false)
    public int GovTopicCommentType;

    @Element(name="GovTopicId", required=false)
    public int GovTopicId;
}
