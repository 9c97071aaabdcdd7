/*
 * Column names and CREATE statement for pictures attached to a citizen letter. Its single foreign
 * key ties CitizenLetterId to Tbl_CitizenLetter's _id through that class's constants.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_CitizenLetterPicture extends SirkletTable {

    public final static String TABLE = "CitizenLetterPicture";
    public final static String CI_PK_ID = "_id";
    public final static String CI_FK_CITIZENLETTER_ID = "CitizenLetterId";
    public final static String CT_PICTURE = "Picture";
    public final static String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_CITIZENLETTER_ID, Tbl_CitizenLetter.TABLE, Tbl_CitizenLetter.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
