/*
 * Holds registration fields that JSONSerializer maps to and from JSON by each Element name;
 * DeviceInfo nests a RequestData as an inner JSON object.
 */
package com.vallarel.loginregister;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "RegisterData")
public class RegisterData {
    @Element(name = "FirstName", required = false)
    public String FirstName;
    @Element(name = "LastName", required = false)
    public String LastName;
    @Element(name = "Email", required = false)
    public String Email;
    @Element(name = "DeviceInfo", required = false)
    public RequestData DeviceInfo;
    @Element(name = "Question", required = false)
    public String Question;
    @Element(name = "Answer", required = false)
    public String Answer;
}
