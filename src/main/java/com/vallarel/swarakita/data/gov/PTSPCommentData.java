/*
 * Carries one comment record tied to a letter through PTSPLetterId: comment text, author ids,
 * anonymity flag, HelpStatus, a picture array and a creation date kept as a String. All nine
 * fields are public, tagged required = false, and start at Java defaults (0, false, null) until
 * assigned.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PTSPCommentData")
public class PTSPCommentData {
    @Element(name = "Comment", required = false)
    public String Comment;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "HelpStatus", required = false)
    public int HelpStatus;
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "IsAnonymous", required = false)
    public boolean IsAnonymous;
    @Element(name = "PTSPLetterId", required = false)
    public int PTSPLetterId;
    @Element(name = "Picture", required = false)
    public String[] Picture;
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;

}
