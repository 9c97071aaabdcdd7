/*
 * Describes one comment through optional Elements. It holds its own Id, the PTSPAskTopicId it
 * belongs to, the profile and profile-history ids, the Comment text, a CreateDate and a
 * PictureList String array.
 */
package com.vallarel.swarakita.data.ptspask;

import com.vallarel.swarakita.JSONSerializer.Element;

public class PTSPAskCommentData {
    @Element(name = "Id", required = false)
    public int Id;

    @Element(name = "PTSPAskTopicId", required = false)
    public int PTSPAskTopicId;

    @Element(name = "ProfileId", required = false)
    public int ProfileId;

    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;

    @Element(name = "Comment", required = false)
    public String Comment;

    /**
     * CreateDate is a String, so parsing it as a date is left to the code that reads it.
     */
    @Element(name = "CreateDate", required = false)
    public String CreateDate;

    @Element(name = "PictureList", required = false)
    public String[] PictureList;
}
