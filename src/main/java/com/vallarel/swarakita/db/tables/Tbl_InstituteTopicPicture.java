/*
 * Defines InstituteTopicPicture, whose rows hold a TopicPicture value for one InstituteTopic row.
 * getSQL_create passes the single foreign key, TopicId to InstituteTopic._id, to the inherited
 * builder.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_InstituteTopicPicture extends SirkletTable {

    public static final String TABLE = "InstituteTopicPicture";
    public static final String CI_PK_ID = "_id";
    public static final String CT_INSTITUTE_TOPIC_PICTURE = "TopicPicture";
    public static final String CI_FK_INSTITUTE_TOPIC_ID = "TopicId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";

    @Override
    public String getSQL_create() {
        String[] fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_INSTITUTE_TOPIC_ID, Tbl_InstituteTopic.TABLE, Tbl_InstituteTopic.CI_PK_ID)
        };
        return super.getSQL_create(fk);
    }

}
