/*
 * Row model for a comment on an institute topic. Each public field carries, through AnnoColumn,
 * the database column name it maps to, and only the _id field is flagged isPK. Profile and topic
 * links are int ids, CreateDate and TransactionId are text, and the like, dislike, anonymity and
 * outbox values are ints.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class TopicComment {
	
	@AnnoColumn(name="_id",isPK=true)
	public int					ID;
	@AnnoColumn(name = "InstituteTopicId")
	public int					INSTITUTE_TOPIC_ID;
	@AnnoColumn(name = "ServerId")
	public int					SERVER_ID;
	@AnnoColumn(name = "TransactionId")
	public String 				TRANSACTION_ID;
	@AnnoColumn(name = "ProfileId")
	public int 					PID;
	@AnnoColumn(name = "ProfileHistoryId")
	public int 					PHID;
	@AnnoColumn(name = "PostType")
	public int					POST_TYPE;
	@AnnoColumn(name = "CreateDate")
	public String				CREATE_DATE;
	@AnnoColumn(name = "Content")
	public String 				CONTENT;
	@AnnoColumn(name="IsAnonymous")
	public int					IS_ANONYMOUS;
	@AnnoColumn(name = "LikeStatus")
	public int					LIKE_STATUS;
	@AnnoColumn(name = "LikeCount")
	public int					LIKE_COUNT;
	@AnnoColumn(name = "DislikeCount")
	public int					DISLIKE_COUNT;
	@AnnoColumn(name="OutboxStatus")
	public int 					OUTBOX_STATUS;
	
	
}
