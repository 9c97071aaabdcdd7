/*
 * Shows one government institute topic with its pictures, author, like and dislike counts and a
 * paged comment list, and lets the user comment on, like or dislike the topic and its comments.
 * updateHeader fills the list header from the local database. A ContentObserver reruns it whenever
 * the institute, topic or profile-history tables change. The comments come from a CursorLoader
 * whose LIMIT grows with pageIndex. Server refreshes through CtrlView_Gov use serverTopicId, which
 * only updateHeader sets, so updateHeader must run before those requests. The observer is
 * registered in onResume and removed in onStop.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.db.model.InstituteTopicPicture;
import com.vallarel.swarakita.db.model.TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopicPicture;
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
import com.vallarel.swarakita.warga.view.TwoPaneEmoActivity;
import com.vallarel.swarakita.warga.view.TwoPaneEmoLayout;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

public class Gov_Documentation_Detail_Act extends TwoPaneEmoActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener {

	private TwoPaneEmoLayout root;

	private TextView tvTitle, tvPos, tvCategory, tvDate, tvLikeCount, tvDislikeCount, tvCommentCount;
	private EmoTextView tvDesc;
	private ImageButton ivLike, ivDislike, ivComment;
	private ProfilePicture pp;
	private ListView listView;

	private Username username;

	private ScrollImages hsv;

	private ListButton btn_listLike, btn_moreComment;
	private CursorAdapter adapter;

	private EmoEditText etComment;
	private Button btnSend;
	private ImageButton btnEmo;

	/**
	 * pageIndex counts extra comment pages beyond the first and sets the loader's LIMIT.
	 * totalComment is the topic's CommentCount from the header query, compared with the adapter's
	 * row count to decide whether "more comments" is shown.
	 */
	private int pageIndex = 0, totalComment = 0;

	private View headerView;

	/**
	 * Identifies the comment loader, so the loader callbacks only react to their own loader.
	 */
	private static final int LOADER_ID = 14;

	private ContentObserver obs;

	/**
	 * Local row id of the topic, taken from the Intent extra "InstituteTopicId". Without extras it
	 * stays 0, and the header query then matches no row.
	 */
	private int TopicId;
	/**
	 * Profile-history id of the topic's author, read by updateHeader and used to open that profile
	 * when the header is tapped.
	 */
	private int ownerPHID;
	/**
	 * Server-side id of the topic, copied from the header row. It stays 0 until updateHeader finds
	 * the topic.
	 */
	private int serverTopicId;

	/**
	 * Column aliases used in the header SQL and again to read the cursor, so each pair must stay
	 * identical.
	 */
	private static final String ALIAS_TOPIC_ID = "_id",
			ALIAS_TOPIC_TITLE = "TopicTitle", ALIAS_TOPIC_PICTURE = "TopicPicture",
			ALIAS_TOPIC_DESCRIPTION = "TopicDescription", ALIAS_TOPIC_CREATE_DATE = "TopicCreateDate",
			ALIAS_TOTAL_LIKE = "TotalLike", ALIAS_TOTAL_DISLIKE = "TotalDislike", ALIAS_TOTAL_COMMENT = "TotalComment",
			ALIAS_LIKE_STATUS = "LikeStatus", ALIAS_TOPIC_SERVER_ID = "TopicServerId";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.gov_successstory_detail_act, null);
		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			TopicId = bundle.getInt("InstituteTopicId");
		}

		headerView = getLayoutInflater().inflate(R.layout.gov_successstory_detail_header, null);
		hsv = (ScrollImages) headerView.findViewById(R.id.si);
		pp = (ProfilePicture) headerView.findViewById(R.id.pp);
		tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
		tvDesc = (EmoTextView) headerView.findViewById(R.id.tvDesc);
		tvPos = (TextView) headerView.findViewById(R.id.tvPos);
		tvDate = (TextView) headerView.findViewById(R.id.tvDate);
		tvCategory = (TextView) headerView.findViewById(R.id.tvCategory);
		tvCategory.setVisibility(View.GONE);
		username = (Username) headerView.findViewById(R.id.username);

		ivLike = (ImageButton) headerView.findViewById(R.id.ivLike);
		ivDislike = (ImageButton) headerView.findViewById(R.id.ivDislike);
		ivComment = (ImageButton) headerView.findViewById(R.id.ivComment);

		tvLikeCount = (TextView) headerView.findViewById(R.id.tvLikeCount);
		tvDislikeCount = (TextView) headerView.findViewById(R.id.tvDislikeCount);
		tvCommentCount = (TextView) headerView.findViewById(R.id.tvCommentCount);

		btn_listLike = (ListButton) headerView.findViewById(R.id.btnListLike);
		btn_moreComment = (ListButton) headerView.findViewById(R.id.btnMoreComment);

		listView = (ListView) view.findViewById(R.id.listView);
		// The adapter is created before updateHeader runs because updateHeader calls
		// adapter.getCount(). It starts with no cursor, so that count is 0 on this first pass.
		adapter = new CommentAdapter(this, null);

		updateHeader();
		listView.addHeaderView(headerView);

		// A tap anywhere on the header that no child consumes opens the author's profile dialog.
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Ctrl_Page.dlg_profile(getSupportFragmentManager(), ownerPHID);
			}
		});

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The Handler is created on the main thread, so onChange and the view updates in
		// updateHeader run there.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateHeader();
			}
		};

		getSupportLoaderManager().initLoader(LOADER_ID, null, this);

		setContentView(view);

		etComment = (EmoEditText) view.findViewById(R.id.etComment);
		btnSend = (Button) view.findViewById(R.id.btnSend);

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty and only shows a warning toast.
				if (etComment.getText().toString().trim().equalsIgnoreCase(""))
					Toast.makeText(view.getContext(), R.string.warning_empty_comment, Toast.LENGTH_SHORT).show();
				else {
					// The isEnabled check and the disable/enable pair around the send stop the
					// click from acting while the button is disabled. The field is cleared only
					// after the comment has been handed to CtrlView_Gov.
					if (btnSend.isEnabled()) {

						btnSend.setEnabled(false);
						CtrlView_Gov.addGovTopicComment(view.getContext(), TopicId, etComment.getText().toString());
						etComment.setText("");
						btnSend.setEnabled(true);
					}
				}
			}
		});

		btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);

		super.registerViews(root, etComment, btnEmo);

		// serverTopicId was filled by the updateHeader call above, so this server request targets
		// the topic that was found. It is 0 if no header row matched.
		CtrlView_Gov.getGovTopicDetail(view.getContext(), serverTopicId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 13: notification type of the topic itself
		Ctrl_Notif.setNotifToRead(view.getContext(), TopicId, 13);

		// Reads the locally stored comments of this topic by local topic id, so the notification
		// for each one can be marked read below.
		ArrayList<TopicComment> arrTopicComment = dba.query(TopicComment.class, DBProvider
				.getUri(new Tbl_TopicComment()), null, "InstituteTopicId = ? ", new String[] {
				TopicId + "" }, null);

		// 23: notification type of the topic's comments
		for (int i = 0; i < arrTopicComment.size(); i++)
			Ctrl_Notif.setNotifToRead(Gov_Documentation_Detail_Act.this, arrTopicComment.get(i).ID, 23);

		// Asks the server for the first comment page (index 0) on every resume, regardless of how
		// many pages are loaded.
		CtrlView_Gov.getGovTopicCommentList(view.getContext(), serverTopicId, 0);

		if (obs != null) {
			// The observer is removed first so that a resume following onPause, without onStop,
			// doesn't register it a second time for the same URIs. With false for descendants,
			// only changes to these exact table URIs trigger updateHeader.
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_GovInstitute()), false, obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_InstituteTopic()), false, obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Drops the temporary outbox entries queued under the "GetGovTopicCommentList" function
		// name for this topic's server id.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetGovTopicCommentList",
				serverTopicId);
	}

	private void updateHeader() {

		// Joins the topic to its author through UserProfile_History and UserProfile.
		// Ctrl_User.getUserSql adds the user columns that the Ctrl_User helpers below read,
		// including ProfileHistoryId.
		String sql = "SELECT InstituteTopic._id AS " + ALIAS_TOPIC_ID + ", InstituteTopic.ServerId AS "
				+ ALIAS_TOPIC_SERVER_ID + ", InstituteTopic.Picture AS " + ALIAS_TOPIC_PICTURE
				+ ", InstituteTopic.Title AS " + ALIAS_TOPIC_TITLE + ", InstituteTopic.Description AS "
				+ ALIAS_TOPIC_DESCRIPTION + ", InstituteTopic.CreateDate AS " + ALIAS_TOPIC_CREATE_DATE
				+ ", InstituteTopic.LikeCount AS " + ALIAS_TOTAL_LIKE + ", InstituteTopic.DisLikeCount AS "
				+ ALIAS_TOTAL_DISLIKE + ", InstituteTopic.CommentCount AS " + ALIAS_TOTAL_COMMENT
				+ ", InstituteTopic.LikeStatus AS " + ALIAS_LIKE_STATUS + ", " + Ctrl_User.getUserSql("")
				+ " FROM InstituteTopic,UserProfile,UserProfile_History WHERE InstituteTopic._id=" + TopicId
				+ " AND InstituteTopic.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id";

		DBAccess dba = new DBAccess(view.getContext());
		Cursor cursor = dba.rawQuery(sql);
		ArrayList<InstituteTopicPicture> arr;

		if (cursor != null && cursor.moveToFirst()) {

			// The server id is captured here on every header refresh. onCreate, onResume and the
			// more-comments button depend on it.
			serverTopicId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_SERVER_ID));
			arr = dba.query(InstituteTopicPicture.class, DBProvider.getUri(new Tbl_InstituteTopicPicture()), null,
					"TopicId = ?", new String[] { TopicId + "" }, null);

			// Picture URLs and their outbox statuses are built as parallel lists, so index i in
			// both refers to the same picture. With no pictures the strip is hidden.
			if (arr != null && arr.size() > 0) {
				hsv.setVisibility(View.VISIBLE);

				ArrayList<String> pic = new ArrayList<String>();
				ArrayList<Integer> obStatus = new ArrayList<Integer>();

				for (int i = 0; i < arr.size(); i++) {
					pic.add(arr.get(i).INSTITUTE_TOPIC_PICTURE);
					obStatus.add(arr.get(i).OUTBOX_STATUS);
				}

				hsv.setImages(pic, obStatus, "CreateGovTopic");

			}

			else
				hsv.setVisibility(View.GONE);

			tvTitle.setText(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_TITLE)));
			tvDesc.setText(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_DESCRIPTION)));
			pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor),
					Ctrl_User.getDefaultUserPic(cursor));
			Ctrl_User.setPosition(tvPos, cursor);

			int like_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_LIKE));
			int dislike_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_DISLIKE));
			totalComment = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_COMMENT));
			int like_status = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));

			tvDate.setText(DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_CREATE_DATE)),
					"dd MMM yyyy, HH:mm"));
			// Stored for the header click listener set in onCreate.
			ownerPHID = cursor.getInt(cursor.getColumnIndex("ProfileHistoryId"));
			Ctrl_User.setUsername(username, cursor);
			tvLikeCount.setText(like_count + "");
			tvDislikeCount.setText(dislike_count + "");
			tvCommentCount.setText(totalComment + "");

			// like status: 4 = disliked, 2 = liked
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

			// The like list entry appears only when there is at least one vote. For example, 3
			// likes and 1 dislike put "3" in place of %1 and "1" in place of %2 in the
			// list_likedislike string.
			if (like_count + dislike_count > 0) {
				btn_listLike.setVisibility(View.VISIBLE);
				btn_listLike.setText(getString(R.string.list_likedislike).replace("%1", like_count + "")
						.replace("%2", dislike_count + ""));
			} else {
				btn_listLike.setVisibility(View.GONE);
			}

			// With 45 comments in total and 40 loaded, the more button shows. On the first call
			// from onCreate the adapter is empty, so it shows for any nonzero count until
			// onLoadFinished rechecks.
			if (totalComment > adapter.getCount()) {
				btn_moreComment.setVisibility(View.VISIBLE);
				btn_moreComment.setImageResource(R.drawable.ic_more);
				btn_moreComment.setText(R.string.komentar_lainnya);
			} else
				btn_moreComment.setVisibility(View.GONE);

			if (like_status == 4) {
				ivDislike.setImageResource(R.drawable.ic_dislike_active);
				ivLike.setImageResource(R.drawable.ic_like);
			} else if (like_status == 2) {
				ivDislike.setImageResource(R.drawable.ic_dislike);
				ivLike.setImageResource(R.drawable.ic_like_active);
			} else {
				ivDislike.setImageResource(R.drawable.ic_dislike);
				ivLike.setImageResource(R.drawable.ic_like);
			}

			// Listeners are replaced on each header refresh, so each click uses the latest row.
			ivDislike.setOnClickListener(new View.OnClickListener() {

				// This field initializer runs when the listener is constructed, while the cursor
				// is still open (it is closed after this block). Later clicks use the stored id,
				// not the cursor.
				int localTopidId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));

				@Override
				public void onClick(View v) {
					CtrlView_Gov.dislikeGovTopic(view.getContext(), localTopidId);
				}
			});

			ivLike.setOnClickListener(new View.OnClickListener() {

				int localTopidId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_ID));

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

			btn_moreComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Disabled until onLoadFinished re-enables it, so repeated taps can't start
					// overlapping page loads.
					btn_moreComment.setEnabled(false);
					// comments are paged 20 at a time
					pageIndex = adapter.getCount() / 20;
					// Integer division gives the next page. For example, 20 loaded rows give page
					// 1 and a LIMIT of 40, while 35 loaded rows also give page 1.
					CtrlView_Gov.getGovTopicCommentList(view.getContext(), serverTopicId, pageIndex);
					// restartLoader is needed because the SQL, including its LIMIT, is built in
					// onCreateLoader from the current pageIndex.
					getSupportLoaderManager().restartLoader(LOADER_ID, null, Gov_Documentation_Detail_Act.this);
				}
			});
		}

		cursor.close();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		CursorLoader loader = null;

		if (id == LOADER_ID) {

			// newest (pageIndex + 1) pages of comments, shown oldest first
			String sql = "SELECT * FROM(SELECT TopicComment._id AS _id, TopicComment.Content AS Content, "
					+ "TopicComment.CreateDate AS CreateDate, TopicComment.LikeStatus AS LikeStatus, "
					+ "TopicComment.LikeCount AS TotalLike, TopicComment.DislikeCount AS TotalDislike, "
					+ "TopicComment.OutboxStatus AS OutboxStatus, "
					+ Ctrl_User.getUserSql("TopicComment", "IsAnonymous", "")
					+ " FROM TopicComment,UserProfile,UserProfile_History WHERE TopicComment.InstituteTopicId="
					+ TopicId
					+ " AND TopicComment.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id"
					+ " AND TopicComment.PostType = 1 ORDER BY TopicComment.CreateDate DESC  LIMIT "
					+ (pageIndex + 1) * 20 + ") ORDER BY CreateDate ASC";

			// The comment table's URI goes in the selection-args slot next to the raw SQL that is
			// sent to DBProvider.URI_SQL_QUERY.
			String[] uri = new String[] { DBProvider.getUri(new Tbl_TopicComment()).toString() };

			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			// swapCursor leaves the old cursor for the loader to close. The more button is then
			// rechecked against the real row count.
			adapter.swapCursor(cursor);

			if (totalComment > adapter.getCount()) {
				btn_moreComment.setVisibility(View.VISIBLE);
			} else
				btn_moreComment.setVisibility(View.GONE);

			// Re-enables the button that the more-comments click disabled.
			btn_moreComment.setEnabled(true);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			// Drops the adapter's reference before the loader releases its cursor.
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// info.id is the _id of the tapped comment row, because the loader query aliases
		// TopicComment._id as _id.
		if (v.equals(listView)) {

			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			final long id = info.id;

			final TopicComment comment = dba.query_byID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), id);

			// Profile, like and dislike options are offered only for comments by other users. The
			// like/dislike list is offered for any comment found.
			if (comment != null && comment.PID != GeneralFunction.getMyPID(this)) {

				// The profile option additionally depends on Ctrl_User.isAllowToChat with the
				// comment's anonymity flag and author id.
				if (Ctrl_User.isAllowToChat(this, comment.IS_ANONYMOUS, comment.PID)) {
					MenuItem cm_profile = menu.add(getText(R.string.menu_profile) + " "
							+ Ctrl_User.getSirkletUsername(dba, comment.PID));
					cm_profile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							Ctrl_Page.dlg_profile(getSupportFragmentManager(), comment.PHID);
							// Returning false leaves the click unconsumed, so default handling
							// still runs.
							return false;
						}
					});
				}

				// like status: 0 = none, 2 = liked, 4 = disliked
				if (comment.LIKE_STATUS == 0) {
					MenuItem cm_like = menu.add(getText(R.string.menu_like));
					cm_like.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Gov.likeGovTopicComment(Gov_Documentation_Detail_Act.this, (int) id);
							return false;
						}
					});

					MenuItem cm_dislike = menu.add(getText(R.string.menu_dislike));
					cm_dislike.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Gov.dislikeGovTopicComment(Gov_Documentation_Detail_Act.this, (int) id);
							return false;
						}
					});

				} else if (comment.LIKE_STATUS == 2) {
					// Undoing a like reuses likeGovTopicComment with the same comment id.
					MenuItem cm_unlike = menu.add(getText(R.string.menu_undo_like));
					cm_unlike.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Gov.likeGovTopicComment(Gov_Documentation_Detail_Act.this, (int) id);
							return false;
						}
					});
				} else if (comment.LIKE_STATUS == 4) {
					MenuItem cm_like = menu.add(getText(R.string.menu_undo_dislike));
					cm_like.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// Undoing a dislike likewise reuses dislikeGovTopicComment.
							CtrlView_Gov.dislikeGovTopicComment(Gov_Documentation_Detail_Act.this, (int) id);
							return false;
						}
					});
				}
			}

			if (comment != null) {
				MenuItem cm_list = menu.add(getText(R.string.menu_open_like_dislike_list));
				cm_list.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Ctrl_Page.open_like_page(view.getContext(), Like_Page_Act.TYPE_PAGE_GOV_ANC_COMMENT, (int) id);
						return false;
					}
				});
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The list is registered only while showContextMenu builds the menu, so a plain tap on a
		// row opens the context menu from onCreateContextMenu.
		registerForContextMenu(listView);
		itemView.showContextMenu();
		unregisterForContextMenu(listView);
	}
}
