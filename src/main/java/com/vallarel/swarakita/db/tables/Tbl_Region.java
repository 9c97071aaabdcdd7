/*
 * Names the Region table and its columns. It declares no getSQL_create override, so table creation
 * is left to SirkletTable.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_Region extends SirkletTable {

    public static final String TABLE = "Region";
    public static final String CI_PK_ID = "_id";

    public static final String CI_REGION_LEVEL = "RegionLevel";
    public static final String CI_REF_ID = "RefId";
    public static final String CT_NAME = "Name";

}
