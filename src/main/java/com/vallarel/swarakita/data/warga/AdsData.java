/*
 * One advertisement as received: its type, size, priority, show window, media and thumbnail URLs,
 * and whether its diamond reward was claimed.
 */
package com.vallarel.swarakita.data.warga;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="AdsData")
public class AdsData {
    @Element(name = "Id", required = false)
    public int Id;

    @Element(name = "AdType", required = false)
    public int AdType;

    @Element(name = "Size", required = false)
    public int Size;

    @Element(name = "Description", required = false)
    public String Description;

    @Element(name = "Priority", required = false)
    public int Priority;

    /**
     * StartShow and EndShow are plain strings, so the show window is not parsed here.
     */
    @Element(name = "StartShow", required = false)
    public String StartShow;

    @Element(name = "EndShow", required = false)
    public String EndShow;

    @Element(name = "FileUrl", required = false)
    public String FileUrl;

    @Element(name = "ThumbnailUrl", required = false)
    public String ThumbnailUrl;

    /**
     * IsClaimed and ClaimableDiamond travel together and describe the ad's diamond reward.
     */
    @Element(name = "IsClaimed", required = false)
    public boolean IsClaimed;

    @Element(name = "ClaimableDiamond", required = false)
    public int ClaimableDiamond;
}
