/*
 * Defines InstituteTopic, topic rows tied to a government institute, with columns for their text,
 * picture, like, dislike and comment counts, visibility and draft state. getSQL_create passes
 * three foreign key clauses to the inherited builder, linking ProfileHistoryId, ProfileId and
 * GovInstituteId to their parent tables.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_InstituteTopic extends SirkletTable {

    public static final String TABLE = "InstituteTopic";
    public static final String CI_PK_ID = "_id";
    public static final String CT_TITLE = "Title";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CT_PICTURE = "Picture";
    public static final String CT_DESCRIPTION = "Description";
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovInstituteId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_LIKE_COUNT = "LikeCount";
    public static final String CI_COMMENT_COUNT = "CommentCount";
    public static final String CI_TOPIC_TYPE = "TopicType";
    public static final String CI_LIKE_STATUS = "LikeStatus";
    public static final String CI_DISLIKE_COUNT = "DisLikeCount";
    public static final String CI_VISIBILITY = "Visibility";
    public static final String CT_LAST_UPDATED_DATE = "LastUpdatedDate";
    public static final String CI_IS_DRAFT = "IsDraft";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    /**
     * ServerId and TransactionId sit beside the local _id key and are not declared as foreign keys
     * here.
     */
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";

    @Override
    public String getSQL_create() {
        // The two profile tables are named by literal strings, while GovInstitute comes from its
        // constant. Only that last clause follows a change to Tbl_GovInstitute.TABLE.
        String[] fk = {
                        SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
                        SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                        SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
