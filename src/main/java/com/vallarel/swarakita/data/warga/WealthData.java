/*
 * One year's wealth figure; Wealth is a double, so fractional amounts are kept.
 */
package com.vallarel.swarakita.data.warga;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="ProfileData")
public class WealthData {
    @Element(name = "Year", required = false)
    public int Year;

    @Element(name = "Wealth", required = false)
    public double Wealth;
}
