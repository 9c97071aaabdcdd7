/*
 * Names the PTSPRecapitulationDetail table and its columns, and builds a create statement whose
 * two foreign keys tie each detail row to a PTSP category and to a PTSPRecapitulation row.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPRecapitulationDetail extends SirkletTable {

    public static final String TABLE = "PTSPRecapitulationDetail";

    public static final String CI_FK_PTSP_RECAPITULATION_ID = "RecapId";
    public static final String CI_FK_PTSP_CATEGORY_ID = "PTSPCategoryId";
    public static final String CI_RECAP_ACCEPTED = "RecapAccepted";
    public static final String CI_RECAP_REJECTED = "RecapRejected";
    public static final String CI_MY_RECAP = "MyRecap";
    public static final String CT_RECAP_DESCRIPTION = "RecapDescription";

    @Override
    public String getSQL_create() {
        // RecapId points at Tbl_PTSPRecapitulation's _id column, so a detail row depends on that
        // parent class's table and key names.
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PTSP_CATEGORY_ID, Tbl_PTSPCategory.TABLE, Tbl_PTSPCategory.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PTSP_RECAPITULATION_ID, Tbl_PTSPRecapitulation.TABLE, Tbl_PTSPRecapitulation.CI_PK_ID)
        };
        return super.getSQL_create(cis_fk);
    }

}
