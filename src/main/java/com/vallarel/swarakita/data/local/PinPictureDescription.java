/*
 * Describes a pin picture with a Title, an int Type and a Price held as a double, so decimal
 * prices are stored as binary fractions.
 */
package com.vallarel.swarakita.data.local;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinPictureDescription")
public class PinPictureDescription {
    @Element(name = "Title", required = false)
    public String Title;
    @Element(name = "Type", required = false)
    public int Type;
    @Element(name = "Price", required = false)
    public double Price;
}
