/*
 * Maps a follow row that links a "ProfileId" to a "GovInstituteId", with a creation date held as
 * text, an outbox status and an `_id` flagged isPK.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class GovInstituteFollow {
    /**
     * Field PID stores the column named "ProfileId".
     */
    @AnnoColumn(name = "ProfileId")
    public int PID;

    @AnnoColumn(name = "GovInstituteId")
    public int GOV_INSTITUTE_ID;

    @AnnoColumn(name = "CreateDate")
    public String CREATE_DATE;

    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

}
