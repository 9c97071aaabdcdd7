/*
 * Describes one topic through optional Elements. It holds the topic and profile ids, a Title and
 * Description, a CommentCount, CreateDate and UpdatedDate strings, and a PictureList array.
 */
package com.vallarel.swarakita.data.ptspask;

import com.vallarel.swarakita.JSONSerializer.Element;

public class PTSPAskTopicData {
    @Element(name = "Id", required = false)
    public int Id;

    @Element(name = "ProfileId", required = false)
    public int ProfileId;

    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;

    @Element(name = "Title", required = false)
    public String Title;

    @Element(name = "Description", required = false)
    public String Description;

    /**
     * CommentCount is a plain int stored with the topic and is not derived from any comment list
     * in this class.
     */
    @Element(name = "CommentCount", required = false)
    public int CommentCount;

    @Element(name = "CreateDate", required = false)
    public String CreateDate;

    @Element(name = "UpdatedDate", required = false)
    public String UpdatedDate;

    @Element(name = "PictureList", required = false)
    public String[] PictureList;
}
