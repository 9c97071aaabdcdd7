/*
 * Maps an extended success-story row. It holds the originating ProfileIdOri and
 * ProfileHistoryIdOri, the topic id and a source topic id, a category, a RollUpStatus int and a
 * creation date kept as text.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class SuccessStoryExtended {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "ProfileIdOri")
    public int PID_ORI;
    @AnnoColumn (name = "ProfileHistoryIdOri")
    public int PHID_ORI;
    @AnnoColumn (name = "InstituteTopicId")
    public int INSTITUTE_TOPIC_ID;
    /**
     * The field name starts with GOV_, but the column string is InstituteTopicIdFrom.
     */
    @AnnoColumn (name = "InstituteTopicIdFrom")
    public int GOV_INSTITUTE_TOPIC_ID_FROM;
    @AnnoColumn (name = "CategoryId")
    public int CATEGORY_ID;
    @AnnoColumn (name = "RollUpStatus")
    public int ROLLUP_STATUS;
    @AnnoColumn (name = "CreateDate")
    public String CREATE_DATE;
}
