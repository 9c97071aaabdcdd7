/*
 * Names the HttpDownload table and its columns. There is no getSQL_create override, so the
 * inherited version applies and no foreign key clause is declared.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_HttpDownload extends SirkletTable {

    public static final String TABLE = "HttpDownload";
    public static final String CI_PK_ID = "_id";
    public static final String CT_FILE_ID = "FileId";
    public static final String CI_LAST_BYTE = "LastByte";
    public static final String CT_OBJECT_STATE_NAME = "ObjectStateName";
    public static final String CT_FILE_TYPE = "FileType";
    public static final String CI_THUMB_SIZE = "ThumbSize";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
}
