/*
 * Pairs an int Type with a String named Object whose content is not interpreted here.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PostData")
public class PostData {
    @Element(name = "Type", required = false)
    public int Type;
    @Element(name = "Object", required = false)
    public String Object;
}
