/*
 * Records one like or dislike of a closing statement: the ClosingStatementId it targets, the
 * voter's ids, an anonymity flag, a creation date String and IsLike. Because IsLike starts false,
 * an object whose IsLike was never assigned reads the same as one set to false.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinClosingStatementLikeData")
public class PinClosingStatementLikeData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    @Element(name = "ClosingStatementId", required = false)
    public int ClosingStatementId;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "IsLike", required = false)
    public boolean IsLike;
    @Element(name = "IsAnonymous", required = false)
    public boolean IsAnonymous;
}
