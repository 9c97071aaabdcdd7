/*
 * Question-style entry held in a topic's Stories list, with its own Id, the InstituteTopicId it
 * carries, question text and an int QuestionType code.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GovSuccessStoryData")
public class GovSuccessStoryData {
    @Element(name="QuestionContent", required=false)
    public String QuestionContent;

    @Element(name="QuestionType", required=false)
    public int QuestionType;

    @Element(name="Id", required=false)
    public int Id;

    @Element(name="InstituteTopicId", required=false)
    public int InstituteTopicId;
}
