/*
 * Mirrors PinClosingStatementLikeData for pin comments: a PinCommentId target, IsLike, voter ids,
 * anonymity and a creation date, though the two classes declare their fields in a different order.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinCommentLikeData")
public class PinCommentLikeData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "PinCommentId", required = false)
    public int PinCommentId;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    @Element(name = "IsAnonymous", required = false)
    public boolean IsAnonymous;
    @Element(name = "IsLike", required = false)
    public boolean IsLike;

}
