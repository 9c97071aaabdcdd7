/*
 * Column names and CREATE statement for single emoticon entries. Each row belongs to a group
 * through EmoGroupID, a foreign key to Tbl_EmoGroup's _id. Its rows are seeded by
 * Tbl_EmoGroup.getSQL_insertDef rather than by this class.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_EmoDetail extends SirkletTable {

    public static final String TABLE = "EmoDetail";
    public static final String CI_PK_ID = "_id";
    public static final String CT_NAME = "Name";
    public static final String CT_PICTURE = "Picture";
    public static final String CT_LASTUSED_DATE = "LastUsedDate";
    public static final String CI_SORT_NUMBER = "SortNumber";
    public static final String CI_FK_EMOGROUP_ID = "EmoGroupID";

    @Override
    public String getSQL_create() {
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_EMOGROUP_ID, Tbl_EmoGroup.TABLE, Tbl_EmoGroup.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }
}
