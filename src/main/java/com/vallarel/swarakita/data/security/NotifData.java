/*
 * Notification payload made of a type string and a data string, both kept as raw text.
 */
package com.vallarel.swarakita.data.security;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="NotifData")
public class NotifData {
    @Element(name="Type", required = false)
    public String Type;

    @Element(name="Data", required = false)
    public String Data;
}
