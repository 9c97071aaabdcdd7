/*
 * Column-name constants for the Config table. Unlike most tables here, it declares no _id column
 * and overrides no base method.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_Config extends SirkletTable {

    public static final String TABLE = "Config";
    public static final String CI_EMAIL_VALIDATION = "EmailValidation";
    public static final String CT_AUTH_CODE = "AuthCode";
    public static final String CI_IS_CONNECTED = "IsConnectedToWeb";
    public static final String CI_RESYNC = "Resync";
    public static final String CT_APP_LIST = "AppList";


}
