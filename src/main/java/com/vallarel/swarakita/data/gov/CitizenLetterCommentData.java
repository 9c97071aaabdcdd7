/*
 * Comment on a citizen letter, carrying the letter's id in CitizenLetterId and its author in
 * ProfileId and ProfileHistoryId.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="CitizenLetterCommentData")
public class CitizenLetterCommentData {
    @Element(name="ProfileHistoryId", required=false)
    public int ProfileHistoryId;

    @Element(name="Id", required=false)
    public int Id;

    @Element(name="ProfileId", required=false)
    public int ProfileId;

    /**
     * CreatedDate and Disposition are kept as raw strings, with no parsing or value check in this
     * class.
     */
    @Element(name="CreatedDate", required=false)
    public String CreatedDate;

    @Element(name="Comment", required=false)
    public String Comment;

    @Element(name="IsAnonymous", required=false)
    public boolean IsAnonymous;

    @Element(name="Disposition", required=false)
    public String Disposition;

    @Element(name="CitizenLetterId", required=false)
    public int CitizenLetterId;
}
