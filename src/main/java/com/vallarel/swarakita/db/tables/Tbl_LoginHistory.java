/*
 * Names the LoginHistory table and four columns for last login and QA dates and their failure
 * counts. It declares no _id constant and no foreign keys.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_LoginHistory extends SirkletTable {

    public static final String TABLE = "LoginHistory";
    public static final String CT_DATE_LAST_QA = "DateLastQA";
    public static final String CI_FAILED_QA_NUMBER = "FailedQaNumber";
    public static final String CT_DATE_LAST_LOGIN = "DateLastLogin";
    public static final String CI_FAILED_LOGIN_NUMBER = "FailedLoginNumber";
}
