/*
 * Holds a request's Data, State and TID strings as public fields; the annotations name the root
 * and each optional field.
 */
package com.vallarel.swarakita.data.connection;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "RequestParams")
public class RequestParams {
    @Element(name = "Data", required = false)
    public String Data;

    @Element(name = "State", required = false)
    public String State;

    @Element(name = "TID", required = false)
    public String TID;
}
