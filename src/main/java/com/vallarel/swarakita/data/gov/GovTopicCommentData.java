/*
 * Comment on a government topic, keyed by Id and GovTopicId, with author ids, text, anonymity
 * flag, post type and like tallies.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GovTopicCommentData")
public class GovTopicCommentData {
    @Element(name="Id", required=false)
    public int Id;

    @Element(name="ProfileHistoryId", required=false)
    public int ProfileHistoryId;

    @Element(name="ProfileId", required=false)
    public int ProfileId;

    @Element(name="CreatedDate", required=false)
    public String CreatedDate;

    @Element(name="Comment", required=false)
    public String Comment;

    @Element(name="PostType", required=false)
    public int PostType;

    @Element(name="GovTopicId", required=false)
    public int GovTopicId;

    /**
     * LikeCount and DislikeCount are separate totals and LikeStatus is an int code stored beside
     * them; nothing in this class keeps them consistent with each other.
     */
    @Element(name="LikeCount", required=false)
    public int LikeCount;

    @Element(name="DislikeCount", required=false)
    public int DislikeCount;

    @Element(name="IsAnonymous", required=false)
    public boolean IsAnonymous;

    @Element(name="LikeStatus", required=false)
    public int LikeStatus;
}
