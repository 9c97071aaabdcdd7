/*
 * Names the SuccessStory table's columns and builds a create statement with one foreign key, from
 * InstituteTopicId to the institute topic table.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_SuccessStory extends SirkletTable {

    public static final String TABLE = "SuccessStory";
    public static final String CI_PK_ID = "_id";

    public static final String CI_FK_INSTITUTE_TOPIC_ID = "InstituteTopicId";
    public static final String CT_SUCCESS_STORY_QUESTION_CONTENT = "SuccessStoryQuestionContent";
    public static final String CI_SUCCESS_STORY_QUESTION_TYPE = "SuccessStoryQuestionType";

    public static final String CI_SERVER_ID = "ServerId";

    @Override
    public String getSQL_create() {
        // There is one clause, so the inherited overload receives a single-element array.
        String[] cis_fk = {
                SQLWrapper.wrap_create_foreignkey(CI_FK_INSTITUTE_TOPIC_ID, Tbl_InstituteTopic.TABLE, Tbl_InstituteTopic.CI_PK_ID),
        };

        return super.getSQL_create(cis_fk);
    }

}
