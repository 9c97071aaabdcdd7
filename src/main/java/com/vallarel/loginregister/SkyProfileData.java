/*
 * Holds a user profile as public fields mapped to JSON keys by their Element names; keys missing
 * or null in the input leave Id at 0, IsEmailVerified false and the strings null.
 */
package com.vallarel.loginregister;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "SkyProfileData")
public class SkyProfileData {
    @Element(name = "Id", required = false) public int Id;
    @Element(name = "FirstName", required = false) public String FirstName;
    @Element(name = "LastName", required = false) public String LastName;
    @Element(name = "Email", required = false) public String Email;
    @Element(name = "Pin", required = false) public String Pin;
    @Element(name = "Picture", required = false) public String Picture;
    @Element(name = "IsEmailVerified", required = false) public boolean IsEmailVerified;
    @Element(name = "AppList", required = false) public String AppList;
}
