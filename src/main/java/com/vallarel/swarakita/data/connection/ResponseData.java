/*
 * Holds a reply's TID, Code and Text as public strings; the annotations name the root and each
 * optional field.
 */
package com.vallarel.swarakita.data.connection;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "ResponseData")
public class ResponseData {
    @Element(name = "TID", required = false)
    public String TID;

    @Element(name = "Code", required = false)
    public String Code;

    @Element(name = "Text", required = false)
    public String Text;
}
