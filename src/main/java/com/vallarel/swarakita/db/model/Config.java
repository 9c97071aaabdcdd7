/*
 * Maps five columns to public fields through AnnoColumn, and none of the fields is flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class Config {
    /**
     * This flag is an int, and nothing in this class limits it to 0 or 1.
     */
    @AnnoColumn(name = "IsConnectedToWeb")
    public int IS_CONNECTED;

    @AnnoColumn(name = "AuthCode")
    public String AUTH_CODE;

    @AnnoColumn(name = "EmailValidation")
    public int EMAIL_VALIDATION;

    @AnnoColumn(name = "AppList")
    public String APP_LIST;

    @AnnoColumn(name = "Resync")
    public int RESYNC;
}
