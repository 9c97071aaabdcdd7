/*
 * Maps a picture string to a topic through the "TopicId" column, with its own `_id` key and an
 * outbox status.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class InstituteTopicPicture {

    @AnnoColumn(name = "TopicId")
    public int INSTITUTE_TOPIC_ID;

    @AnnoColumn(name = "_id", isPK = true)
    public int ID;

    @AnnoColumn(name = "TopicPicture")
    public String INSTITUTE_TOPIC_PICTURE;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;
    
}
