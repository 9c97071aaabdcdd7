/*
 * Request asking for ads filtered by a priority and a size, each sent as an int code.
 */
package com.vallarel.swarakita.data.warga;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="AdsRequest")
public class AdsRequest {
    @Element(name="AdPriority", required = false)
    public int AdPriority;

    @Element(name="AdSize", required = false)
    public int AdSize;
}
