/*
 * Names the HttpUpload table and its columns. Without a getSQL_create override the inherited
 * version applies, and no foreign key clause is declared.
 */
package com.vallarel.swarakita.db.tables;

public class Tbl_HttpUpload extends SirkletTable {

    public static final String TABLE = "HttpUpload";
    public static final String CI_PK_ID = "_id";
    /**
     * ObjectRelationId and ProfileId are plain columns here, so no foreign key constraint ties
     * them to another table.
     */
    public static final String CI_OBJECT_RELATION_ID = "ObjectRelationId";
    public static final String CT_OBJECT_STATE_NAME = "ObjectStateName";
    public static final String CI_FILE_SIZE = "FileSize";
    public static final String CT_FILE_TYPE = "FileType";
    public static final String CT_FILE_ID = "FileId";
    public static final String CT_DESCRIPTION = "Description";
    public static final String CI_PROFILE_ID = "ProfileId";
    public static final String CI_OUTBOX_STATUS = "OutboxStatus";
    public static final String CT_FILE_NAME = "FileName";
}
