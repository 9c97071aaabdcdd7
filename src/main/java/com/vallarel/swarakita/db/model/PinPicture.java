/*
 * Holds one picture attached to a pin. It maps the PinId link, author ids, a type int, title,
 * price, the picture text, creation date, comment count, an ActionState int and outbox status.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class PinPicture {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "PinId")
    public int PIN_ID;
    @AnnoColumn (name = "ProfileId")
    public int PID;
    @AnnoColumn (name = "ProfileHistoryId")
    public int PHID;
    @AnnoColumn (name = "PinPictureType")
    public int PIN_PICTURE_TYPE;
    @AnnoColumn (name = "PinPictureTitle")
    public String PIN_PICTURE_TITLE;
    /**
     * Price is a double, so it is subject to the usual floating-point rounding on decimal values.
     */
    @AnnoColumn (name = "Price")
    public double PRICE;
    @AnnoColumn (name = "PinPicture")
    public String PIN_PICTURE;
    @AnnoColumn (name = "CreateDate")
    public String CREATE_DATE;
    @AnnoColumn (name = "CommentCount")
    public int COMMENT_COUNT;
    @AnnoColumn(name = "ActionState")
    public int ACTION_STATE;
    @AnnoColumn(name = "OutboxStatus")
    public  int OUTBOX_STATUS;
}
