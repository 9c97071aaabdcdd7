/*
 * Names the columns of the TopicComment table and builds its CREATE statement with three
 * foreign-key clauses. Each row points at a profile, a profile-history row and an InstituteTopic
 * row. _ModelGenerator reads these constants: CI_ names become int fields and CT_ names become
 * String fields.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

public class Tbl_TopicComment extends SirkletTable{
	public static final String TABLE = "TopicComment";

	//PK
	public static final String CI_PK_ID = "_id";

	//Attribute
	public static final String CI_OUTBOX_STATUS = "OutboxStatus";		// 0: normal (sudah sync); 1: sedang outboxing (belum sync)
	public static final String CT_TRANSACTION_ID = "TransactionId";	//GUID
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CI_POST_TYPE = "PostType";				// 1:Android, 2:iOS
	/**
	 * LikeCount and DislikeCount are stored on the row itself. LikeStatus records the local
	 * profile's own choice separately.
	 */
	public static final String CI_LIKE_COUNT = "LikeCount";
	public static final String CI_DISLIKE_COUNT = "DislikeCount";
	public static final String CT_CREATE_DATE = "CreateDate";			// (UTC)
	public static final String CI_IS_ANONYMOUS = "IsAnonymous";			// 0: non-anonymous; 1:anonymous
	public static final String CI_LIKE_STATUS = "LikeStatus";			// 0: no status; 1: like; 2: dislike
	public static final String CT_CONTENT = "Content";					// comment
	
	//Foreign Key
	public static final String CI_FK_PID = "ProfileId";
	public static final String CI_FK_PHID = "ProfileHistoryId";
	public static final String CI_FK_INSTITUTE_TOPIC_ID = "InstituteTopicId";
	
	/**
	 * Passes the three foreign-key clauses to the base create builder. The profile and
	 * profile-history references use those classes' TABLE and CI_PK_ID constants. The topic
	 * reference spells out "InstituteTopic" and "_id" literally, so renaming those elsewhere would
	 * not reach this line.
	 */
	@Override
	public String getSQL_create() {
		String[] FKs = {SQLWrapper.wrap_create_foreignkey(CI_FK_PHID, Tbl_UserProfile_History.TABLE, Tbl_UserProfile_History.CI_PK_ID),
						SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID),
						SQLWrapper.wrap_create_foreignkey(CI_FK_INSTITUTE_TOPIC_ID, "InstituteTopic", "_id")
		};
		return super.getSQL_create(FKs);
	}

}
