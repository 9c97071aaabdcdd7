/*
 * One usage entry: a Time kept as a String and not parsed here, and an int Duration that starts at
 * 0.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "UsedTimeData")
public class UsedTimeData {
    @Element(name = "Time",required = false)
    public String Time;
    @Element(name = "Duration",required = false)
    public int Duration;
}
