/*
 * Defines the GovInstituteFollow table, whose rows link a UserProfile row to a GovInstitute row.
 * getSQL_create hands two foreign key clauses, ProfileId and GovInstituteId, to the inherited
 * builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_GovInstituteFollow extends SirkletTable {

    public static final String TABLE = "GovInstituteFollow";
    public static final String CI_PK_ID = "_id";
    public static final String CT_CREATE_DATE = "CreateDate";
    public static final String CI_FK_PID = "ProfileId";
    public static final String CI_FK_GOV_INSTITUTE_ID = "GovInstituteId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        // The trailing comma after the second clause is legal Java and adds no element, so the
        // array holds exactly two clauses.
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_GOV_INSTITUTE_ID, Tbl_GovInstitute.TABLE, Tbl_GovInstitute.CI_PK_ID),
        };
        return super.getSQL_create(fk);
    }

}
