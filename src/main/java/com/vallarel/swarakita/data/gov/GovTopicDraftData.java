/*
 * Pairs a TopicId with an IsDraft flag; each public field carries an @Element name equal to its
 * own name and required = false.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "GovTopicDraftData")
public class GovTopicDraftData {
    @Element(name = "IsDraft", required = false)
    public boolean IsDraft;
    @Element(name = "TopicId", required = false)
    public int TopicId;

}
