package com.vallarel.swarakita.data.general;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

/**
 * One field/value pair, both plain Strings. RepostData holds a list of these.
 */
@Root(name="ArgumentAttr")
public class ArgumentAttr{
    @Element(name="Field", required=false)
    public String Field; //jenis data merupakan String

    @Element(name="Value", required=false)
    public String Value; //isi data merupakan String
}
