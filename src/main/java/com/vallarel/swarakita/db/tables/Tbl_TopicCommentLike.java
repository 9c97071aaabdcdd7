/*
 * Names the columns of the TopicCommentLike table, where each row points at one TopicComment row.
 * Its CREATE statement carries foreign keys to profile, profile history and that comment. Unlike
 * TopicComment it stores no counts or content.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_TopicCommentLike extends SirkletTable {
	public static final String TABLE = "TopicCommentLike";

	//PK
	public static final String CI_PK_ID = "_id";

	//Attribute
	public static final String CI_OUTBOX_STATUS = "OutboxStatus";		// 0: normal (sudah sync); 1: sedang outboxing (belum sync); 2: sedang dihapus
	public static final String CT_TRANSACTION_ID = "TransactionId";	//GUID
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CI_POST_TYPE = "PostType";			// 1:Android, 2:iOS
	public static final String CT_CREATE_DATE = "CreateDate";			// (UTC)
	public static final String CI_IS_ANONYMOUS = "IsAnonymous";		// 0: non-anonymous; 1:anonymous

	//Foreign Key
	public static final String CI_FK_PID = "ProfileId";
	public static final String CI_FK_PHID = "ProfileHistoryId";
	public static final String CI_FK_TOPIC_COMMENT_ID = "TopicCommentId";
	

	@Override
	public String getSQL_create() {
		// The comment reference goes through Tbl_TopicComment's own constants, so a rename there
		// carries over to this clause.
		String[] FKs = {SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID),
						SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
						SQLWrapper.wrap_create_foreignkey(CI_FK_TOPIC_COMMENT_ID, Tbl_TopicComment.TABLE, Tbl_TopicComment.CI_PK_ID)
		};
		return super.getSQL_create(FKs);
	}
	
}
