/*
 * Pairs a status code with its text for the JSON serializer; both elements are marked not
 * required.
 */
package com.vallarel.loginregister;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="JSONString")
public class JSONString {
	@Element(name="Code", required=false)
	public String Code;
	
	@Element(name="Text", required=false)
	public String Text;
}
