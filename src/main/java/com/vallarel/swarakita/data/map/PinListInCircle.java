/*
 * Names one circle by its CircleId, an int of the same type as CircleData.Id, 0 until assigned.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinListInCircle")
public class PinListInCircle {
    @Element(name = "CircleId", required = false)
    public int CircleId;
}
