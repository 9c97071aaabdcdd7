/*
 * Shows one success-story topic from the local database with its comment thread below it, and lets
 * the user like, dislike and comment. updateHeader() runs a raw SQL join to fill the header views
 * and sets serverTopicId, which the detail and comment-list server requests then use. The comments
 * come through a CursorLoader whose row limit grows with pageIndex. A ContentObserver, registered
 * in onResume and unregistered in onStop, re-runs updateHeader() whenever one of four watched
 * tables changes.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.db.model.InstituteTopic;
import com.vallarel.swarakita.db.model.InstituteTopicPicture;
import com.vallarel.swarakita.db.model.TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopicPicture;
import com.vallarel.swarakita.db.tables.Tbl_SuccessStory;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.adapter.CommentAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.TwoPaneEmoActivity;
import com.vallarel.swarakita.warga.view.TwoPaneEmoLayout;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

public class Gov_SuccessStory_Detail_Act extends TwoPaneEmoActivity implements 
LoaderManager.LoaderCallbacks<Cursor> , AdapterView.OnItemClickListener, View.OnClickListener {
	
	private View view;
	/**
	 * Local _id of the InstituteTopic row shown, taken from the "InstituteTopicId" intent extra;
	 * it stays 0 when the activity is started without extras.
	 */
	private int TopicId;
	/**
	 * Topic this story was rolled up from (SuccessStoryExtended.InstituteTopicIdFrom); the rollup
	 * button opens its detail.
	 */
	private int TopicID_ORI;
	/**
	 * Server-side id of the topic, filled by updateHeader(); server requests made before it is set
	 * send 0.
	 */
	private int serverTopicId;

	/**
	 * Identifies the comment loader in initLoader, restartLoader and the callbacks, which ignore
	 * any other id.
	 */
	private static final int LOADER_ID = 15;
	private CursorAdapter adapter;

	private TwoPaneEmoLayout root;
	private EmoEditText etComment;
	private Button btnSend;
	private ImageButton btnEmo;
	
	private ScrollImages hsv;
	private TextView tvDate, tvLikeCount, tvDislikeCount, tvCommentCount, tvCategory, tvPos;
	private ImageButton ivLike, ivDislike, ivComment;
	private EmoTextView tvDesc;
	private ListView listView;
	private TextView tvTitle, tvRollup;
	private ProfilePicture pp;
	private Username username;
	private ListButton btn_rollup;
	private ListButton btn_listLike;
	private ListButton btn_moreComment;
	private View headerView;
	private ViewGroup footer;
	/**
	 * Comment count stored on the topic row; comparing it with the adapter's row count decides
	 * whether "more comments" is shown.
	 */
	private int totalComment;
	/**
	 * Zero-based page of 20 comments last requested; the loader fetches (pageIndex+1)*20 rows.
	 */
	private int pageIndex = 0;
	/**
	 * Profile-history id of the topic owner, used to open the owner's profile when the header is
	 * tapped.
	 */
	private int ownerPHID;

	/**
	 * Column aliases for the story's writer, taken from the Writer subquery joined on
	 * SuccessStoryExtended.ProfileHistoryIdOri rather than from the topic's own poster.
	 */
	public static final String ALIAS_WRITER_NAME = "WriterName";
	public static final String ALIAS_WRITER_POSITION = "WriterPosition";
	public static final String ALIAS_WRITER_PTSP_STATUS = "WriterPTSPStatus";
	public static final String ALIAS_WRITER_PID = "WriterPID";

	/**
	 * Aliases that updateHeader() gives to InstituteTopic columns; the _id alias lets the like
	 * listeners read the row id through BaseColumns._ID.
	 */
	private static final String ALIAS_TOPIC_ID = BaseColumns._ID;
	private static final String ALIAS_TOPIC_SERVER_ID = "TopicServerId";
	private static final String ALIAS_TOPIC_PICTURE = "TopicPicture";
	private static final String ALIAS_TOPIC_GOV_ID = "TopicGovId";
	private static final String ALIAS_TOPIC_TITLE = "TopicTitle";
	private static final String ALIAS_TOPIC_DESCRIPTION = "TopicDescription";
	private static final String ALIAS_TOPIC_CREATE_DATE = "TopicCreateDate";
	private static final String ALIAS_TOTAL_LIKE = "TotalLike";
	private static final String ALIAS_TOTAL_DISLIKE = "TotalDislike";
	private static final String ALIAS_TOTAL_COMMENT = "TotalComment";
	private static final String ALIAS_LIKE_STATUS = "LikeStatus";
	
	public static final String ALIAS_WRITER_REGION_ID = "WriterRegionId";
	/**
	 * The six story answers come from one SuccessStory table, each picked out by its
	 * SuccessStoryQuestionType in its own LEFT JOIN.
	 */
	public static final String ALIAS_STORY_HOW = "StoryHow";
	
	public static final String ALIAS_STORY_SOLUTION = "StorySolution";
	public static final String ALIAS_STORY_SUMMARY = "StorySummary";
	public static final String ALIAS_STORY_WHAT = "StoryWhat";
	public static final String ALIAS_STORY_WHO = "StoryWho";
	public static final String ALIAS_STORY_WHY = "StoryWhy";
	
	private static final String ALIAS_CATEGORY_ID = "CategoryId";
	private static final String ALIAS_ROLLUP_STATUS = "RollUpStatus";
	private static final String ALIAS_EXT_TOPIC_ID = "ExtTopicId";
	/**
	 * Re-runs updateHeader() on the main thread, because it is created with a Handler on the
	 * thread running onCreate.
	 */
	private ContentObserver obs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated by hand so that views can be looked up and the header built
		// before setContentView.
		view = getLayoutInflater().inflate(R.layout.gov_successstory_detail_act, null);
		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);
		btn_rollup	= 	(ListButton) view.findViewById(R.id.btn_rollupDetail);
		btn_rollup		.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			TopicId = extras.getInt("InstituteTopicId");
		}
		
		headerView = getLayoutInflater().inflate(R.layout.gov_successstory_detail_header, null);
		hsv = (ScrollImages) headerView.findViewById(R.id.si);
		tvCategory = (TextView) headerView.findViewById(R.id.tvCategory);
		pp = (ProfilePicture) headerView.findViewById(R.id.pp);
		tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
		tvDesc = (EmoTextView) headerView.findViewById(R.id.tvDesc);
		tvRollup = (TextView) headerView.findViewById(R.id.tvRollup);
		tvPos = (TextView) headerView.findViewById(R.id.tvPos);
		tvDate = (TextView) headerView.findViewById(R.id.tvDate);
		username = (Username) headerView.findViewById(R.id.username);
		ivLike = (ImageButton) headerView.findViewById(R.id.ivLike);
		ivDislike = (ImageButton) headerView.findViewById(R.id.ivDislike);
		ivComment = (ImageButton) headerView.findViewById(R.id.ivComment);
		tvLikeCount = (TextView) headerView.findViewById(R.id.tvLikeCount);
		tvDislikeCount = (TextView) headerView.findViewById(R.id.tvDislikeCount);
		tvCommentCount = (TextView) headerView.findViewById(R.id.tvCommentCount);
		btn_listLike = (ListButton) headerView.findViewById(R.id.btnListLike);
		btn_moreComment = (ListButton) headerView.findViewById(R.id.btnMoreComment);
		footer = (ViewGroup) view.findViewById(R.id.footer);
		listView = (ListView) view.findViewById(R.id.listView);
		
		this.adapter = new CommentAdapter(this, null);
		
		// Must run before the server request at the end of onCreate, because it is what sets
		// serverTopicId, either from the joined row or, if there is none, from the InstituteTopic
		// row itself.
		updateHeader();

		// The header is added before setAdapter, so it scrolls with the comments; list positions
		// are therefore offset by one, but the context menu works from row ids and not from
		// positions.
		listView.addHeaderView(headerView);
		headerView.setOnClickListener(this);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);
		
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateHeader();
			}
		};
		
		// The loader's query reads pageIndex and TopicId, so both must be set before this call.
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);

		setContentView(view);

		etComment = (EmoEditText) view.findViewById(R.id.etComment);
		btnSend = (Button) view.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);

		btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);
		// Hands the root layout, input field and emoticon button to TwoPaneEmoActivity so it can
		// manage the emoticon pane.
		super.registerViews(this.root, etComment, btnEmo);
		
		// Asks for the topic detail using the server id worked out by updateHeader() just above.
		CtrlView_Gov.getGovTopicDetail(view.getContext(), serverTopicId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Marks notifications of type 12 for this topic as read, and then those of type 22 for
		// each locally stored comment on it.
		Ctrl_Notif.setNotifToRead(view.getContext(), this.TopicId, 12);
		ArrayList<TopicComment> arrTopicComment = dba.query(TopicComment.class,
				DBProvider.getUri(new Tbl_TopicComment()), null, "InstituteTopicId = ? ", new String[]{""+this.TopicId}, null);
		for(int i=0; i<arrTopicComment.size(); i++){
			Ctrl_Notif.setNotifToRead(this, arrTopicComment.get(i).ID, 22);
		}
		// Each time the screen resumes, it asks the server again for the first page of comments.
		CtrlView_Gov.getGovTopicCommentList(view.getContext(), serverTopicId, 0);
		
		// Unregistering first means the repeated onResume calls do not register the same observer
		// twice on a table; onStop removes it again while the screen is hidden.
		if(obs!=null){
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_GovInstitute()), false, obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_InstituteTopic()), false, obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_SuccessStory()), false, obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(obs!=null){
			getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes the queued comment-list request for this topic from the temporary outbox once
		// the user leaves by back.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetGovTopicCommentList", this.serverTopicId);
	}

	/**
	 * Builds and runs one SQL query for the header row and fills every header view from it. The
	 * topic is inner-joined to its poster through UserProfile_History and UserProfile, so it
	 * yields no row unless that profile data exists locally. Each story answer, the extended data
	 * and the writer are LEFT JOINed, so missing parts come back as NULL instead of dropping the
	 * row. For example, a topic with only a type-1 answer still returns one row, with the other
	 * five answers NULL.
	 */
	private void updateHeader(){
		String sql = "SELECT "
				+ "InstituteTopic._id AS " + ALIAS_TOPIC_ID
				+ ", InstituteTopic.ServerId AS " + ALIAS_TOPIC_SERVER_ID
				+ ", InstituteTopic.GovInstituteId AS " + ALIAS_TOPIC_GOV_ID
				+ ", InstituteTopic.Picture AS " + ALIAS_TOPIC_PICTURE
				+ ", InstituteTopic.Title AS " + ALIAS_TOPIC_TITLE
				+ ", InstituteTopic.Description AS " + ALIAS_TOPIC_DESCRIPTION
				+ ", InstituteTopic.CreateDate AS " + ALIAS_TOPIC_CREATE_DATE
				+ ", InstituteTopic.LikeCount AS " + ALIAS_TOTAL_LIKE
				+ ", InstituteTopic.DisLikeCount AS " + ALIAS_TOTAL_DISLIKE
				+ ", InstituteTopic.CommentCount AS " + ALIAS_TOTAL_COMMENT
				+ ", InstituteTopic.LikeStatus AS " + ALIAS_LIKE_STATUS
				+ ", " + Ctrl_User.getUserSql("")
				
				+", storyHow.SuccessStoryQuestionContent"
				+" AS "+ALIAS_STORY_HOW
				
				+", storySolution.SuccessStoryQuestionContent"
				+" AS "+ALIAS_STORY_SOLUTION
				
				+", storySummary.SuccessStoryQuestionContent"
				+" AS "+ALIAS_STORY_SUMMARY
				
				+", storyWhat.SuccessStoryQuestionContent"
				+" AS "+ALIAS_STORY_WHAT
				
				+", storyWho.SuccessStoryQuestionContent"
				+" AS "+ALIAS_STORY_WHO
				
				+", storyWhy.SuccessStoryQuestionContent"
				+" AS "+ALIAS_STORY_WHY
				
				+", SuccessStoryExtended.CategoryId"
				+" AS "+ALIAS_CATEGORY_ID
				
				+", SuccessStoryExtended.RollUpStatus"
				+" AS "+ALIAS_ROLLUP_STATUS
				
				+", SuccessStoryExtended.InstituteTopicIdFrom"
				+" AS "+ALIAS_EXT_TOPIC_ID

				+", Writer._id"
				+" AS "+ALIAS_WRITER_PID
				+", Writer.ProfileName"
				+" AS "+ALIAS_WRITER_NAME
				+", Writer.Position"
				+" AS "+ALIAS_WRITER_POSITION
				+", Writer.IsPTSP"
				+" AS "+ALIAS_WRITER_PTSP_STATUS
				+", Writer.GovInstituteId"
				+" AS "+ALIAS_WRITER_REGION_ID
				
				+ " FROM InstituteTopic,UserProfile,UserProfile_History"
				
				+" LEFT JOIN (SELECT * "
						+ " FROM SuccessStory"
						+ " WHERE SuccessStoryQuestionType"
						+ "="+2+") AS storyHow "
				+" ON storyHow.InstituteTopicId"
				+" = InstituteTopic._id"
				
				+" LEFT JOIN (SELECT * "
						+ " FROM SuccessStory"
						+ " WHERE SuccessStoryQuestionType"
						+ "="+5+") AS storySolution "
				+" ON storySolution.InstituteTopicId"
				+" = InstituteTopic._id"
				
				+" LEFT JOIN (SELECT * "
						+ " FROM SuccessStory"
						+ " WHERE SuccessStoryQuestionType"
						+ "="+6+") AS storySummary "
				+" ON storySummary.InstituteTopicId"
				+" = InstituteTopic._id"
				
				+" LEFT JOIN (SELECT * "
						+ " FROM SuccessStory"
						+ " WHERE SuccessStoryQuestionType"
						+ "="+1+") AS storyWhat "
				+" ON storyWhat.InstituteTopicId"
				+" = InstituteTopic._id"
				
				+" LEFT JOIN (SELECT * "
						+ " FROM SuccessStory"
						+ " WHERE SuccessStoryQuestionType"
						+ "="+4+") AS storyWho "
				+" ON storyWho.InstituteTopicId"
				+" = InstituteTopic._id"
				
				+" LEFT JOIN (SELECT * "
						+ " FROM SuccessStory"
						+ " WHERE SuccessStoryQuestionType"
						+ "="+3+") AS storyWhy "
				+" ON storyWhy.InstituteTopicId"
				+" = InstituteTopic._id"
				
				+" LEFT JOIN (SELECT * "
						+ " FROM SuccessStoryExtended) AS SuccessStoryExtended "
				+" ON SuccessStoryExtended.InstituteTopicId"
				+" = InstituteTopic._id"
				
				+" LEFT JOIN (SELECT UserProfile._id as _id"
						+",UserProfile.ProfileName"
						+",UserProfile_History._id as phid"
						+",UserProfile_History.Position"
						+",UserProfile_History.IsPTSP"
						+",UserProfile_History.GovInstituteId"
						+" FROM UserProfile,UserProfile_History"
						+" WHERE UserProfile._id = "
						+"UserProfile_History.ProfileId) AS Writer "
				+" ON Writer.phid = SuccessStoryExtended.ProfileHistoryIdOri"
				
				+ " WHERE InstituteTopic._id=" + this.TopicId
				+ " AND InstituteTopic.ProfileHistoryId = UserProfile_History._id"
				+ " AND UserProfile_History.ProfileId = UserProfile._id";
		
		DBAccess dba = new DBAccess(this.view.getContext());
		Cursor cursor = dba.rawQuery(sql);
		// With no matching row, all header views keep their previous contents.
		if(cursor!=null && cursor.moveToFirst()){
			footer.setVisibility(View.VISIBLE);
			// Stored in the field so the server requests in onCreate, onResume and "more comments"
			// use the right id.
			serverTopicId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_SERVER_ID));
			
			// A NULL CategoryId, which happens when there is no SuccessStoryExtended row, is read
			// by getInt as 0 and shown as "-".
			final int catId = cursor.getInt(cursor.getColumnIndex(ALIAS_CATEGORY_ID));
			if(catId!=0)
				tvCategory.setText(SpannableUtil.getCategory(this, tvCategory.getTextSize()*2, catId));
			else
				tvCategory.setText("-");
    		
			TopicID_ORI = cursor.getInt(cursor.getColumnIndex(ALIAS_EXT_TOPIC_ID));
			
			// Pictures are read from their own table by the local topic id; their outbox statuses
			// go with them so that ScrollImages can tell pending uploads apart.
			ArrayList<InstituteTopicPicture> arr = dba.query(InstituteTopicPicture.class, DBProvider.getUri(new Tbl_InstituteTopicPicture()),
					null, "TopicId = ?", new String[]{""+this.TopicId}, null);
			if (arr != null && arr.size() > 0) {
				hsv.setVisibility(View.VISIBLE);
				ArrayList<String> pic = new ArrayList<String>();
				ArrayList<Integer> obStatus = new ArrayList<Integer>();
				for (int i = 0; i < arr.size(); i++) {
					pic.add(arr.get(i).INSTITUTE_TOPIC_PICTURE);
					obStatus.add(arr.get(i).OUTBOX_STATUS);
				}
				hsv.setImages(pic, obStatus, "CreateGovTopic");
			}else{
				hsv.setVisibility(View.GONE);
			}

			tvTitle.setText(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_TITLE)));
			// The answers are joined in the order what, how, why, who, solution, summary (question
			// types 1, 2, 3, 4, 5, 6), with a blank line between each.
			String desc = cursor.getString(cursor.getColumnIndex(ALIAS_STORY_WHAT))
					+"\n\n"+cursor.getString(cursor.getColumnIndex(ALIAS_STORY_HOW))
					+"\n\n"+cursor.getString(cursor.getColumnIndex(ALIAS_STORY_WHY))
					+"\n\n"+cursor.getString(cursor.getColumnIndex(ALIAS_STORY_WHO))
					+"\n\n"+cursor.getString(cursor.getColumnIndex(ALIAS_STORY_SOLUTION))
					+"\n\n"+cursor.getString(cursor.getColumnIndex(ALIAS_STORY_SUMMARY));
			tvDesc.setText(desc);
			
			/*Rollup GetRollUpFrom*/
			String status_RollUp_From = GeneralFunction.getRollupFrom(this.view.getContext(), 
    				cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_GOV_ID)),
    				cursor.getInt(cursor.getColumnIndex(ALIAS_WRITER_REGION_ID)));
			// An empty result hides the rollup button; otherwise the text is shown and a click
			// opens TopicID_ORI.
			if(status_RollUp_From.equalsIgnoreCase("")){
    			btn_rollup .setVisibility(View.GONE);
    		}
    		else{
    			btn_rollup	.setText(status_RollUp_From);
    			btn_rollup	.setVisibility(View.VISIBLE);
    		}
			
			/*Rollup GetRollUp*/
			String status_RollUp_To = GeneralFunction.getRollupOri(this.view.getContext(), 
    				cursor.getInt(cursor.getColumnIndex(ALIAS_WRITER_PID)),
    				cursor.getString(cursor.getColumnIndex(ALIAS_WRITER_NAME)),
    				cursor.getInt(cursor.getColumnIndex(ALIAS_WRITER_PTSP_STATUS)),
    				cursor.getString(cursor.getColumnIndex(ALIAS_WRITER_POSITION)),
    				cursor.getInt(cursor.getColumnIndex(ALIAS_WRITER_REGION_ID)));
            // Same rule for the "rolled up to" label: empty text hides it.
            if(status_RollUp_To.equalsIgnoreCase("")){
    			tvRollup.setVisibility(View.GONE);
    		}
    		else{
    			tvRollup.setText(status_RollUp_To);
    			tvRollup.setVisibility(View.VISIBLE);
    		}

			pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor),  Ctrl_User.getDefaultUserPic(cursor));
			Ctrl_User.setPosition(tvPos, cursor);
			int like_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_LIKE));
			int dislike_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_DISLIKE));
			totalComment = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_COMMENT));
			int like_status = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));
			
			tvDate.setText(DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_CREATE_DATE)), "dd MMM yyyy, HH:mm"));

			// Read from a column named ProfileHistoryId, which none of the aliases written in this
			// query supply.
			ownerPHID = cursor.getInt(cursor.getColumnIndex("ProfileHistoryId"));
			Ctrl_User.setUsername(username, cursor);

			tvLikeCount.setText("" + like_count);
			tvDislikeCount.setText("" + dislike_count);
			tvCommentCount.setText("" + totalComment);
			// 4 = disliked, 2 = liked
			if (like_status == 4) {
				ivDislike.setActivated(true);
				ivLike.setActivated(false);
			} else if (like_status == 2) {
				ivDislike.setActivated(false);
				ivLike.setActivated(true);
			} else {
				ivDislike.setActivated(false);
				ivLike.setActivated(false);
			}

			// like, dislike status
			if (like_count + dislike_count > 0) {
				btn_listLike.setVisibility(View.VISIBLE);
				btn_listLike.setText(getString(R.string.list_likedislike).replace("%1", "" + like_count).replace("%2", "" + dislike_count));
			} else {
				btn_listLike.setVisibility(View.GONE);
			}
			// comment button
			if(totalComment>adapter.getCount()){
				btn_moreComment.setVisibility(View.VISIBLE);
				btn_moreComment.setImageResource(R.drawable.ic_more);
				btn_moreComment.setText(R.string.komentar_lainnya);
			}else{
				btn_moreComment.setVisibility(View.GONE);
			}
			// listener
			ivDislike.setOnClickListener(new View.OnClickListener() {
				int localTopidId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
				@Override
				public void onClick(View v) {
					CtrlView_Gov.dislikeGovTopic(view.getContext(), localTopidId);
				}
			});
			ivLike.setOnClickListener(new View.OnClickListener() {
				int localTopidId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
				@Override
				public void onClick(View v) {
					CtrlView_Gov.likeGovTopic(view.getContext(), localTopidId);
				}
			});
			btn_listLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Ctrl_Page.open_like_page(view.getContext(), Like_Page_Act.TYPE_PAGE_GOV_ANC, TopicId);
				}
			});
			// Example: with 40 comments loaded, pageIndex becomes 40/20 = 2, the server is asked
			// for page 2, and the reloaded query takes the newest 60 rows. The button stays
			// disabled until onLoadFinished, so taps in between cannot ask for the same page
			// twice.
			btn_moreComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_moreComment.setEnabled(false);
					pageIndex = adapter.getCount() / 20;
					CtrlView_Gov.getGovTopicCommentList(view.getContext(), serverTopicId, pageIndex);
					getSupportLoaderManager().restartLoader(LOADER_ID, null, Gov_SuccessStory_Detail_Act.this);
				}
			});
		}else{
			// A server id is looked up directly only while it is still unknown, and the comment
			// footer is hidden in that case alone.
			if(this.serverTopicId==0){
				InstituteTopic topic = (InstituteTopic) dba.query_byID(InstituteTopic.class, DBProvider.getUri(new Tbl_InstituteTopic()), this.TopicId);
				if(topic!=null)
					this.serverTopicId = topic.SERVER_ID;
				footer.setVisibility(View.GONE);
			}
		}
		// The cursor is closed on both branches, after the listeners have already copied the
		// values they need.
		if(cursor!=null)
			cursor.close();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		if (id == LOADER_ID) {
			// The inner query takes the newest (pageIndex+1)*20 comments with PostType 1 for this
			// topic, and the outer query sorts them oldest first. The list therefore grows upward
			// with older comments as pages are added. For pageIndex 0 the limit is 20.
			String sql = "SELECT * FROM(SELECT " 
					+ "TopicComment._id"
					+ " AS _id, "
					+ "TopicComment."
					+ "Content AS "
					+ "Content, "
					+ "TopicComment."  
					+ "CreateDate AS "
					+ "CreateDate, "
					+ "TopicComment."
					+ "LikeStatus AS "
					+ "LikeStatus, "
					+ "TopicComment."
					+ "LikeCount AS " + ALIAS_TOTAL_LIKE + ", "
					+ "TopicComment."
					+ "DislikeCount AS " + ALIAS_TOTAL_DISLIKE + ", "
					+ "TopicComment."
					+ "OutboxStatus AS OutboxStatus, "
					+ Ctrl_User.getUserSql("TopicComment", "IsAnonymous", "")
					+ " FROM TopicComment,UserProfile"
					+ ",UserProfile_History"
					+ " WHERE TopicComment."
					+ "InstituteTopicId=" + this.TopicId
					+ " AND TopicComment."
					+ "ProfileHistoryId = "
					+ "UserProfile_History."
					+ "_id" 
					+ " AND UserProfile_History."
					+ "ProfileId = "
					+ "UserProfile."
					+ "_id AND " 
					+ "TopicComment."
					+ "PostType = " + 1 + " ORDER BY " 
					+ "TopicComment."
					+ "CreateDate DESC "
					+ " LIMIT " + ((pageIndex+1) * 20) + ") ORDER BY CreateDate ASC";

			String[] uri = { DBProvider.getUri(new Tbl_TopicComment()).toString() };
			// Runs the raw SQL through DBProvider's SQL-query URI, with the SQL in the selection
			// slot and the TopicComment table URI as the only argument.
			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId() == LOADER_ID) {
			// swapCursor leaves the old cursor open, unlike changeCursor; closing it is left to
			// the loader that owns it.
			adapter.swapCursor(data);
			
			if(totalComment>adapter.getCount()){
				btn_moreComment.setVisibility(View.VISIBLE);
			}else{
				btn_moreComment.setVisibility(View.GONE);
			}
			
			// Re-enables the button that the "more comments" click disabled.
			btn_moreComment.setEnabled(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			// Drops the adapter's reference before the loader closes the cursor.
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only list rows get a menu. info.id is the comment's _id from the loader query, not a
		// list position, so the header offset does not matter.
		if (v.equals(listView)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			final long id = info.id;
			final TopicComment comment =  (TopicComment) dba.query_byID(TopicComment.class, 
					DBProvider.getUri(new Tbl_TopicComment()), id);
			if(comment!=null){
				// when chat isn't allowed, only the like/dislike list is offered
				if(Ctrl_User.isAllowToChat(this, comment.IS_ANONYMOUS, comment.PID)){
					MenuItem cm_profile = menu.add(getText(R.string.menu_profile)+" "+Ctrl_User.getSirkletUsername(dba, comment.PID));
					cm_profile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							Ctrl_Page.dlg_profile(getSupportFragmentManager(), comment.PHID);
							return false;
						}
					});
					// like, unlike, dislike, undo dislike
					if(comment.LIKE_STATUS==0){
						MenuItem cm_like = menu.add(getText(R.string.menu_like));
						cm_like.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem menuItem) {
								CtrlView_Gov.likeGovTopicComment(Gov_SuccessStory_Detail_Act.this, (int)id);
								return false;
							}
						});
						MenuItem cm_dislike = menu.add(getText(R.string.menu_dislike));
						cm_dislike.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem menuItem) {
								CtrlView_Gov.dislikeGovTopicComment(Gov_SuccessStory_Detail_Act.this, (int)id);
								return false;
							}
						});
					}else if(comment.LIKE_STATUS==2){
						MenuItem cm_unlike = menu.add(getText(R.string.menu_undo_like));
						cm_unlike.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem menuItem) {
								CtrlView_Gov.likeGovTopicComment(Gov_SuccessStory_Detail_Act.this, (int)id);
								return false;
							}
						});
					}else if(comment.LIKE_STATUS==4){
						MenuItem cm_like = menu.add(getText(R.string.menu_undo_dislike));
						cm_like.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem menuItem) {
								CtrlView_Gov.dislikeGovTopicComment(Gov_SuccessStory_Detail_Act.this, (int)id);
								return false;
							}
						});
					}
				}
				// Added for every comment found, whatever its chat permission.
				MenuItem cm_list = menu.add(getText(R.string.menu_open_like_dislike_list));
				cm_list.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						Ctrl_Page.open_like_page(view.getContext(), Like_Page_Act.TYPE_PAGE_GOV_ANC_COMMENT, (int)id);
						return false;
					}
				});
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The list is registered only for the moment the menu is shown, so a tap opens the menu,
		// but a long press does not, because the list is not registered at that time.
		registerForContextMenu(listView);
		view.showContextMenu();
		unregisterForContextMenu(listView);
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(btn_rollup)){
    		Ctrl_Page.open_Gov_SuccessStory_Detail(this.view.getContext(),TopicID_ORI);
		}else if(v.equals(headerView)){
			Ctrl_Page.dlg_profile(this.getSupportFragmentManager(), ownerPHID);
		} else if (v.equals(btnSend)) {
			// Text that is empty after trimming gets a warning; otherwise the untrimmed text is
			// sent.
			if (etComment
					.getText()
					.toString()
					.trim()
					.equalsIgnoreCase(
							"")) {
				Toast.makeText(
						view.getContext(),
						R.string.warning_empty_comment,
						Toast.LENGTH_SHORT)
						.show();
			} else {
				// The button is disabled around the add call and the field is cleared, so the same
				// text is not sent again.
				if (btnSend.isEnabled()) {
					btnSend.setEnabled(false);
					CtrlView_Gov
							.addGovTopicComment(
									view.getContext(),
									TopicId,
									etComment
											.getText()
											.toString());
					etComment.setText("");
					btnSend.setEnabled(true);
				}
			}
		}
		
	}

}
