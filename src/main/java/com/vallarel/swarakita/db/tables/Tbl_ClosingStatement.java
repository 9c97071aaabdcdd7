/*
 * Column names and CREATE statement for the ClosingStatement table. Its rows link to a profile
 * history entry, a profile and a Pin row, and carry content, a picture, server and transaction
 * IDs, outbox status, like status, like and dislike counts and a broken flag.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_ClosingStatement extends SirkletTable {

    public static final String TABLE = "ClosingStatement";
    public static final String CI_PK_ID = "_id";
    public static final String CI_FK_PHID = "ProfileHistoryId";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_PIN_ID = "PinId";
    public static final String CT_CONTENT = "Content";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CI_LIKE_STATUS = "LikeStatus";
    public static final String CI_LIKE_COUNT = "LikeCount";
    public static final String CI_DISLIKE_COUNT = "DislikeCount";
    public static final String CI_IS_BROKEN = "IsBroken";
    public static final String CT_PICTURE = "Picture";

    @Override
    public String getSQL_create() {
        // All three referenced tables are given as literal names with an _id column, so these
        // strings must match those tables' names.
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, "UserProfile_History", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PIN_ID, "Pin", "_id")
        };

        return super.getSQL_create(fk);
    }
}
