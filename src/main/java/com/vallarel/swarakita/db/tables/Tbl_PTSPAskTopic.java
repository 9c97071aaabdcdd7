/*
 * Defines PTSPAskTopic, the parent table that PTSPAskComment and PTSPAskTopicPicture rows point
 * to. getSQL_create passes two foreign key clauses, ProfileHistoryId and ProfileId, to the
 * inherited builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPAskTopic extends SirkletTable {

    public static final String TABLE = "PTSPAskTopic";
    public static final String CI_PK_ID = "_id";
    public static final String CT_DESCRIPTION = "Description";
    public static final String CT_TITLE = "Title";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CT_UPDATED_DATE = "UpdatedDate";
    public static final String CI_COMMENT_COUNT = "CommentCount";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_IS_SEARCH = "IsSearch";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";


    @Override
    public String getSQL_create() {
        // Unlike InstituteTopic and PTSPLetter, this table has no clause linking it to
        // GovInstitute, so a topic row is tied only to profile rows.
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")
        };
        return super.getSQL_create(fk);
    }
}
