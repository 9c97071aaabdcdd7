/*
 * Declares only the SqlQuery table name and key column, so creation comes from SirkletTable.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_Sql_Query extends SirkletTable {

    public static final String TABLE = "SqlQuery";
    public static final String CI_PK_ID = "_id";

}
