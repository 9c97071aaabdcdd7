/*
 * Holds metadata for one stored file as public fields mapped to JSON keys by their Element names;
 * when deserialized, a missing or null key leaves an int field at 0 and a String field null.
 */
package com.vallarel.loginregister;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "SkyProfileData")
public class SkyFileData {
    @Element(name = "FileName", required = false) public String FileName;
    @Element(name = "FileSize", required = false) public int FileSize;
    @Element(name = "FileId", required = false) public String FileId;
    @Element(name = "ProfileId", required = false) public int ProfileId;
    @Element(name = "FileType", required = false) public String FileType;
    @Element(name = "ObjectRelationId", required = false) public int ObjectRelationId;
    @Element(name = "Description", required = false) public String Description;
    @Element(name = "CreatedOn", required = false) public String CreatedOn;
    @Element(name = "ObjectStateName", required = false) public String ObjectStateName;
}
