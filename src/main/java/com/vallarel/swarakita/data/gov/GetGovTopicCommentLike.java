/*
 * Filter nested in GetPagingData for likes on one topic comment, chosen by GovTopicCommentId, with
 * an int post-type code.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GetGovTopicCommentLike")
public class GetGovTopicCommentLike {
    @Element(name="GovTopicCommentId", required=false)
    public int GovTopicCommentId;

    @Element(name="GovTopicCommentLikePostType", required=false)
    public int GovTopicCommentLikePostType;
}
