/*
 * Maps one success-story question row. It holds the server id, the InstituteTopicId int, the
 * question text and a question-type int, with _id as the key.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class SuccessStory {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "ServerId")
    public int SERVER_ID;
    @AnnoColumn (name = "InstituteTopicId")
    public int INSTITUTE_TOPIC_ID;
    @AnnoColumn (name = "SuccessStoryQuestionContent")
    public String SUCCESS_STORY_QUESTION_CONTENT;
    @AnnoColumn (name = "SuccessStoryQuestionType")
    public int SUCCESS_STORY_QUESTION_TYPE;
}
