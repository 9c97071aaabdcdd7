/*
 * Maps a topic row tied to a GovInstituteId and to PID and PHID. It holds a title, description and
 * picture, creation and update dates as text, comment, like and dislike counts, and int-coded
 * draft, visibility, type and like-status columns.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class InstituteTopic {
    /**
     * TransactionId is a String, while ServerId and the `_id` field flagged isPK are ints.
     */
    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;

    @AnnoColumn(name = "GovInstituteId")
    public int GOV_INSTITUTE_ID;

    @AnnoColumn(name = "ProfileId")
    public int PID;

    @AnnoColumn(name = "ProfileHistoryId")
    public int PHID;

    @AnnoColumn(name = "Title")
    public String TITLE;

    @AnnoColumn(name = "Description")
    public String DESCRIPTION;

    @AnnoColumn(name = "CreateDate")
    public String CREATE_DATE;

    @AnnoColumn(name = "LastUpdatedDate")
    public String LAST_UPDATED_DATE;

    @AnnoColumn(name = "Picture")
    public String PICTURE;

    /**
     * OutboxStatus also appears on the picture, comment, letter and follow classes, and each of
     * them holds it as an int.
     */
    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "CommentCount")
    public int COMMENT_COUNT;

    @AnnoColumn(name = "LikeCount")
    public int LIKE_COUNT;

    @AnnoColumn(name = "DisLikeCount")
    public int DISLIKE_COUNT;

    /**
     * IS_DRAFT, VISIBILITY, TOPIC_TYPE and LIKE_STATUS are plain ints, and this class defines no
     * allowed values for them.
     */
    @AnnoColumn(name = "IsDraft")
    public int IS_DRAFT;

    @AnnoColumn(name = "Visibility")
    public int VISIBILITY;

    @AnnoColumn(name = "TopicType")
    public int TOPIC_TYPE;

    @AnnoColumn(name = "LikeStatus")
    public int LIKE_STATUS;

}
