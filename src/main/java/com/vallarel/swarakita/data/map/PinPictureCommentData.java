/*
 * Describes a comment on a pin picture: the picture id as a String PinPictureId, author ids, text,
 * a creation date and an anonymity flag. Unlike PinCommentData, it has no Type and no like or
 * dislike counters.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinPictureCommentData")
public class PinPictureCommentData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "PinPictureId", required = false)
    public String PinPictureId;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "Comment", required = false)
    public String Comment;
    @Element(name = "IsAnonymous", required = false)
    public boolean IsAnonymous;
}
