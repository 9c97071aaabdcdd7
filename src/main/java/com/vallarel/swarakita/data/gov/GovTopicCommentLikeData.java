/*
 * Single like record on a topic comment. It points at the comment through GovTopicCommentId, the
 * same element name that GetGovTopicCommentLike filters on, and also holds author ids, creation
 * date, post type and anonymity flag.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GovTopicCommentLikeData")
public class GovTopicCommentLikeData {
    @Element(name="Id", required=false)
    public int Id;

    @Element(name="PostType", required=false)
    public int PostType;

    @Element(name="ProfileHistoryId", required=false)
    public int ProfileHistoryId;

    @Element(name="GovTopicCommentId", required=false)
    public int GovTopicCommentId;

    @Element(name="CreatedDate", required=false)
    public String CreatedDate;

    @Element(name="IsAnonymous", required=false)
    public boolean IsAnonymous;

    @Element(name="ProfileId", required=false)
    public int ProfileId;
}
