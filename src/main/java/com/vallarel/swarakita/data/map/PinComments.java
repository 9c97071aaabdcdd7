/*
 * Pairs a PinId with an int PostType; PinComment_Comments has the same shape keyed by PinCommentId
 * instead.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinComments")
public class PinComments {
    @Element(name = "PinId", required = false)
    public int PinId;
    @Element(name = "PostType", required = false)
    public int PostType;
}
