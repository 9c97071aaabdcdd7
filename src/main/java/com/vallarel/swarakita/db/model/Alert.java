/*
 * Holds one row for DBMapper, matched by AnnoColumn name; a column missing from the cursor leaves
 * its field at 0 or null.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class Alert {

    /**
     * Because isPK is set, DBMapper leaves a value of 0 out of ContentValues.
     */
    @AnnoColumn(isPK = true, name="_id")
    public int ID;

    @AnnoColumn(name = "ProfileId")
    public int PID;

    @AnnoColumn(name = "ProfileHistoryId")
    public int PHID;

    @AnnoColumn(name = "ApplicationTypeId")
    public int APPLICATION_TYPE_ID;

    @AnnoColumn(name = "ReferenceId")
    public int REFERENCE_ID;

    @AnnoColumn(name = "AlertMessage")
    public String ALERT_MESSAGE;

    @AnnoColumn(name = "AlertDate")
    public String ALERT_DATE;

    @AnnoColumn(name = "flag")
    public int FLAG;

    @AnnoColumn(name = "PendingPID")
    public int PENDING_PID;

    @AnnoColumn(name = "PendingRID")
    public int PENDING_RID;

}
