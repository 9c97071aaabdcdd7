/*
 * Holds one PTSP letter record: its content, author ids, the GovInstId it is addressed to, an int
 * Visibility, anonymity, pictures, a creation date String and a CommentCount. Every field is
 * public with required = false; numeric fields start at 0 and Content, CreatedDate and Picture at
 * null until assigned.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PTSPLetterData")
public class PTSPLetterData {
    @Element(name = "CommentCount", required = false)
    public int CommentCount;
    @Element(name = "Content", required = false)
    public String Content;
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "GovInstId", required = false)
    public int GovInstId;
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "IsAnonymous", required = false)
    public boolean IsAnonymous;
    @Element(name = "Picture", required = false)
    public String[] Picture;
    @Element(name = "ProfileHistoryId", required = false)
    public int ProfileHistoryId;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "Visibility", required = false)
    public int Visibility;

}
