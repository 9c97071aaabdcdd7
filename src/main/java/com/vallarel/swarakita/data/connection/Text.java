/*
 * Wraps one Text string under a root and an element that are both named Text.
 */
package com.vallarel.swarakita.data.connection;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "Text")
public class Text {
    @Element(name = "Text", required = false)
    public String Text;
}
