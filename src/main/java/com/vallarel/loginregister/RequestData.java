/*
 * Carries device and session strings that JSONSerializer maps to and from JSON keys named by each
 * Element annotation; RegisterData nests it as DeviceInfo.
 */
package com.vallarel.loginregister;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "RequestData")
public class RequestData {
    @Element(name = "SIMNo", required = false)
    public String SIMNo;
    @Element(name = "DeviceNo", required = false)
    public String DeviceNo;
    @Element(name = "PIN", required = false)
    public String PIN;
    @Element(name = "Token", required = false)
    public String Token;
    @Element(name = "App", required = false)
    public String App;
}
