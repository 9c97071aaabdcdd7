/*
 * Holds one recapitulation row for a government institute: ids, recap date and description, and
 * complaint counts with text notes. Every field is bound to a column by AnnoColumn, with _id as
 * the key and ServerId and OutboxStatus kept beside it.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PTSPRecapitulation {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;
    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;
    /**
     * The field is called GOV_INSTITUTE_ID, but the column string is GovId, so raw queries must
     * use GovId.
     */
    @AnnoColumn (name = "GovId")
    public int GOV_INSTITUTE_ID;
    @AnnoColumn (name = "TransactionId")
    public String TRANSACTION_ID;
    @AnnoColumn (name = "ProfileId")
    public int PID;
    @AnnoColumn (name = "ProfileHistoryId")
    public int PHID;
    @AnnoColumn (name = "RecapDate")
    public String RECAP_DATE;
    @AnnoColumn (name = "RecapDescription")
    public String RECAP_DESCRIPTION;
    @AnnoColumn (name = "CreateDate")
    public String CREATE_DATE;

    /**
     * The four complaint stages (all, responded, completed, follow-up) each come as a pair: an int
     * total column and a String description column.
     */
    @AnnoColumn (name = "ComplaintTotal")
    public int COMPLAINT_TOTAL;
    @AnnoColumn (name = "ComplaintDesc")
    public String COMPLAINT_DESC;
    @AnnoColumn (name = "ComplaintResponsedTotal")
    public int COMPLAINT_RESPONSED_TOTAL;
    @AnnoColumn (name = "ComplaintResponsedDesc")
    public String COMPLAINT_RESPONSED_DESC;
    @AnnoColumn (name = "ComplaintCompletedTotal")
    public int COMPLAINT_COMPLETED_TOTAL;
    @AnnoColumn (name = "ComplaintCompletedDesc")
    public String COMPLAINT_COMPLETED_DESC;
    @AnnoColumn (name = "ComplaintFollowupTotal")
    public int COMPLAINT_FOLLOWUP_TOTAL;
    @AnnoColumn (name = "ComplaintFollowupDesc")
    public String COMPLAINT_FOLLOWUP_DESC;
    @AnnoColumn (name = "IsHoliday")
    public int IS_HOLIDAY;

}
