/*
 * Holds a closing statement on a pin: the PinId, author ids, a HelpingProfileId, an IsBroken flag,
 * comment text, pictures and a creation date String, plus like and dislike counts.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinClosingStatementData")
public class PinClosingStatementData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "PinId", required = false)
    public int PinId;
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "IsBroken", required = false)
    public boolean IsBroken;
    @Element(name = "Comment", required = false)
    public String Comment;
    @Element(name = "Pictures", required = false)
    public String[] Pictures;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "HelpingProfileId", required = false)
    public int HelpingProfileId;
    @Element(name = "LikeCount", required = false)
    public int LikeCount;
    @Element(name = "DislikeCount", required = false)
    public int DislikeCount;
    /**
     * LikeStatus is an int rather than a boolean, so it can hold more than two states; this class
     * defines none of its values.
     */
    @Element(name = "LikeStatus", required = false)
    public int LikeStatus;

}
