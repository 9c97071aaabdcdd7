/*
 * Holds a pin picture FileId as a String, the same type PinPictureCommentData uses for
 * PinPictureId.
 */
package com.vallarel.swarakita.data.map;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "GetPinPictureCommentData")
public class GetPinPictureCommentData {
    @Element(name = "FileId", required = false)
    public String FileId;
}
