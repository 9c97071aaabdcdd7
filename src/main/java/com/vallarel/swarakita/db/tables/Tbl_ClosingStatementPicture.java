/*
 * Column names and CREATE statement for pictures of a closing statement. The one foreign key ties
 * ClosingStatementId to Tbl_ClosingStatement's _id through that class's constants.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_ClosingStatementPicture extends SirkletTable {

    public static final String TABLE = "ClosingStatementPicture";
    public static final String CI_PK_ID = "_id";
    public static final String CI_FK_CLOSING_STATEMENT_ID = "ClosingStatementId";
    public static final String CT_PICTURE = "Picture";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_CLOSING_STATEMENT_ID, Tbl_ClosingStatement.TABLE, Tbl_ClosingStatement.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
