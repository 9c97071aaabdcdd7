/*
 * Defines PTSPAskComment, comment rows under a PTSPAskTopic row, each tied to a UserProfile row
 * and a UserProfile_History row. getSQL_create passes those three foreign key clauses to the
 * inherited builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPAskComment extends SirkletTable {

    public static final String TABLE = "PTSPAskComment";
    public static final String CI_PK_ID = "_id";
    public static final String CT_COMMENT = "Comment";
    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_FK_PTSP_ASK_TOPIC_ID = "PtspAskTopicId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";

    @Override
    public String getSQL_create() {

        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PTSP_ASK_TOPIC_ID, Tbl_PTSPAskTopic.TABLE, Tbl_PTSPAskTopic.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
