/*
 * Carries a device login request for the JSON serializer: password, question and nested
 * RequestData device info, each marked not required.
 */
package com.vallarel.loginregister;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="DeviceLoginData")
public class DeviceLoginData {
	@Element(name="Password", required=false)
	public String Password;
	@Element(name="Question", required=false)
	public String Question;
	@Element(name="DeviceInfo", required=false)
	public RequestData DeviceInfo;
}
