/*
 * Pairs a PinCommentId with an int PostType, the same PostType field that PinComments pairs with a
 * PinId.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "PinComment_Comments")
public class PinComment_Comments {
    @Element(name = "PinCommentId", required = false)
    public int PinCommentId;
    @Element(name = "PostType", required = false)
    public int PostType;
}
