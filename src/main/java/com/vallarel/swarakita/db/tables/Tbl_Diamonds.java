/*
 * Column names for the Diamonds table: an _id and a Count.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_Diamonds extends SirkletTable {

    public static final String TABLE = "Diamonds";
    public static final String CI_PK_ID = "_id";
    public static final String CI_COUNT = "Count";

}
