/*
 * Names the PTSPRecapitulationSearch table and its columns, and builds a create statement with
 * foreign keys to the government institute and PTSP category tables.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_PTSPRecapitulationSearch extends SirkletTable {

    public static final String TABLE = "PTSPRecapitulationSearch";
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_GOV_INSTITUTE_ID = "GovId";
    public static final String CT_FK_PTSP_CATEGORY_ID_LIST = "PTSPCategoryIdList";

    public static final String CT_DATE_FROM = "DateFrom";
    public static final String CT_DATE_TO = "DateTo";
    public static final String CI_IS_COMPLETE = "IsComplete";
    public static final String CI_IS_TOTAL = "IsTotal";
    /**
     * RecapAccepted, RecapRejected and MyRecap use the same names as the columns in
     * Tbl_PTSPRecapitulationDetail.
     */
    public static final String CI_RECAP_ACCEPTED = "RecapAccepted";
    public static final String CI_RECAP_REJECTED = "RecapRejected";
    public static final String CI_MY_RECAP = "MyRecap";

    @Override
    public String getSQL_create() {
        // The first clause ties GovId to Tbl_GovInstitute's key. The second uses
        // PTSPCategoryIdList as the local column and references Tbl_PTSPCategory's key column.
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CT_FK_PTSP_CATEGORY_ID_LIST, Tbl_PTSPCategory.TABLE, Tbl_PTSPCategory.CI_PK_ID)
        };
        return super.getSQL_create(cis_fk);
    }

}
