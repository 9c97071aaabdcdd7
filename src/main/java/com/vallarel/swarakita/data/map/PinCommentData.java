/*
 * Describes a comment on a pin: PinId, author ids, text, creation date, anonymity, and like and
 * dislike counts with a LikeStatus, the same counter trio PinClosingStatementData and PinData
 * carry.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinCommentData")
public class PinCommentData {
    @Element(name = "Id", required = false)
    public int Id;
    /**
     * Type is a bare int with no constants here; PinComments and PinComment_Comments use a
     * separate PostType field instead.
     */
    @Element(name = "Type", required = false)
    public int Type;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    @Element(name = "PinId", required = false)
    public int PinId;
    @Element(name = "Comment", required = false)
    public String Comment;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "IsAnonymous", required = false)
    public boolean IsAnonymous;
    @Element(name = "LikeCount", required = false)
    public int LikeCount;
    @Element(name = "DislikeCount", required = false)
    public int DislikeCount;
    @Element(name = "LikeStatus", required = false)
    public int LikeStatus;
}
