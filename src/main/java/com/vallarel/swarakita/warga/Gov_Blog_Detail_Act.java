/*
 * Shows one government institute topic as a header above a paged list of its comments, and lets
 * the user post comments and like or dislike the topic and individual comments. onCreate places
 * the header inside the ListView and fills it through updateHeader, which reads the local database
 * and sets serverTopicId. That id must be set before the detail request, the comment-page requests
 * and the outbox cleanup run. Comments come from a CursorLoader whose row limit grows with
 * pageIndex. A ContentObserver registered in onResume and removed in onStop re-runs updateHeader
 * whenever the institute, topic or profile-history tables change.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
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
import com.vallarel.swarakita.itf.IOnRequestPageListener;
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

/**
 * Implements the comment loader's callbacks and the row tap that opens each comment's context
 * menu.
 */
public class Gov_Blog_Detail_Act extends TwoPaneEmoActivity implements LoaderCallbacks<Cursor>, OnItemClickListener {

	/**
	 * Column aliases of the header query in updateHeader, read back through getColumnIndex; the
	 * title and description reads use the same names as literals, so renaming an alias means
	 * changing those lookups too.
	 */
	private static final String ALIAS_TOPIC_ID = "_id";

	private static final String ALIAS_TOPIC_SERVER_ID = "TopicServerId";

	private static final String ALIAS_TOPIC_PICTURE = "TopicPicture";

	private static final String ALIAS_TOPIC_TITLE = "TopicTitle";

	private static final String ALIAS_TOPIC_DESCRIPTION = "TopicDescription";

	private static final String ALIAS_TOPIC_CREATE_DATE = "TopicCreateDate";

	private static final String ALIAS_TOTAL_LIKE = "TotalLike";

	private static final String ALIAS_TOTAL_DISLIKE = "TotalDislike";

	private static final String ALIAS_TOTAL_COMMENT = "TotalComment";

	private static final String ALIAS_LIKE_STATUS = "LikeStatus";

	private ScrollImages hsv;

	private ProfilePicture pp;

	private TextView tvTitle, tvDate, tvPos;

	private EmoTextView tvDesc;

	private TextView tvLikeCount, tvDislikeCount, tvCommentCount;

	private Username username;

	private ImageButton ivLike, ivDislike, ivShare, ivComment;

	private ListButton btn_moreComment, btn_listLike;

	/**
	 * Profile history id of the topic's poster, refreshed by updateHeader and handed to the
	 * profile dialog when the header is tapped.
	 */
	private int ownerPHID;

	/**
	 * Local row id of the topic from the intent extra; Bundle.getInt yields 0 when the key is
	 * absent, and the value is concatenated into the SQL strings.
	 */
	private int TopicId;
	/**
	 * Server-side topic id, assigned only in updateHeader from the ServerId column; it stays 0
	 * until a matching topic row is found.
	 */
	private int serverTopicId;
	/**
	 * Comment count stored on the topic row, compared with the adapter's row count to decide
	 * whether the more-comments button shows.
	 */
	private int totalComment;

	private TwoPaneEmoLayout root;

	private ListView listView;

	private EmoEditText etComment;

	private Button btnSend;

	private ImageButton btnEmo;

	private static final int LOADER_ID = 12;

	private CursorAdapter adapter;

	private View headerView;

	/**
	 * Zero-based page of comments; the loader's limit is 20 * (pageIndex + 1), and only the
	 * more-comments click changes it.
	 */
	private int pageIndex = 0;

	private ContentObserver obs;

	/**
	 * Forwards a page number to the server comment-list request for serverTopicId; onResume asks
	 * for page 0 and the more-comments button asks for later pages.
	 */
	private IOnRequestPageListener listener = new IOnRequestPageListener() {

		@Override
		public void onRequestPageListener(int page) {
			CtrlView_Gov.getGovTopicCommentList(view.getContext(), serverTopicId, page);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated layout is kept in view, whose context the listeners and the loader use
		// later, so it has to be assigned before any of them run.
		view = getLayoutInflater().inflate(R.layout.gov_anc_detail_act, null);
		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			TopicId = bundle.getInt("InstituteTopicId");
		}

		headerView = getLayoutInflater().inflate(R.layout.gov_blog_detail_header, null);
		hsv = (ScrollImages) headerView.findViewById(R.id.si);
		pp = (ProfilePicture) headerView.findViewById(R.id.pp);
		tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
		tvDesc = (EmoTextView) headerView.findViewById(R.id.tvDesc);
		tvPos = (TextView) headerView.findViewById(R.id.tvPos);
		tvDate = (TextView) headerView.findViewById(R.id.tvDate);
		username = (Username) headerView.findViewById(R.id.username);

		ivLike = (ImageButton) headerView.findViewById(R.id.ivLike);
		ivDislike = (ImageButton) headerView.findViewById(R.id.ivDislike);
		ivShare = (ImageButton) headerView.findViewById(R.id.ivShare);
		ivShare.setVisibility(View.GONE);
		ivComment = (ImageButton) headerView.findViewById(R.id.ivComment);
		tvLikeCount = (TextView) headerView.findViewById(R.id.tvLikeCount);
		tvDislikeCount = (TextView) headerView.findViewById(R.id.tvDislikeCount);
		tvCommentCount = (TextView) headerView.findViewById(R.id.tvCommentCount);
		btn_listLike = (ListButton) headerView.findViewById(R.id.btnListLike);
		btn_moreComment = (ListButton) headerView.findViewById(R.id.btnMoreComment);

		listView = (ListView) view.findViewById(R.id.listView);

		// The adapter starts without a cursor; onLoadFinished supplies one.
		adapter = new CommentAdapter(this, null);
		// Runs before getGovTopicDetail at the end of onCreate so serverTopicId is already set.
		// The adapter is still empty here, so the more-comments button shows whenever totalComment
		// is above 0.
		updateHeader();
		// The header is added before setAdapter because older ListView releases reject
		// addHeaderView once an adapter is set.
		listView.addHeaderView(headerView);
		headerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Ctrl_Page.dlg_profile(getSupportFragmentManager(), ownerPHID);
			}
		});

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Handler() binds to the thread running onCreate, the main thread, so onChange can touch
		// the header views in updateHeader.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateHeader();
			}

		};
		// load the comments
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);

		setContentView(view);

		etComment = (EmoEditText) view.findViewById(R.id.etComment);
		btnSend = (Button) view.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// send comment to topic
				if (etComment.getText().toString().trim().equalsIgnoreCase("")) {
					Toast.makeText(view.getContext(), R.string.warning_empty_comment, Toast.LENGTH_SHORT).show();
				} else if (btnSend.isEnabled()) {
					// Whitespace-only input is rejected above, but the text itself is sent
					// untrimmed with the local TopicId, and the field is cleared after the call
					// returns.
					btnSend.setEnabled(false);
					CtrlView_Gov.addGovTopicComment(view.getContext(), TopicId, etComment.getText().toString());
					etComment.setText("");
					btnSend.setEnabled(true);
				}
			}
		});

		btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);
		// The superclass receives the root, the input field and the emoticon button found above,
		// so this must follow those lookups.
		super.registerViews(root, etComment, btnEmo);

		// Uses the serverTopicId set by updateHeader at the start of onCreate; if no topic row
		// matched, 0 is sent.
		CtrlView_Gov.getGovTopicDetail(view.getContext(), serverTopicId);
	}

	@Override
	public void onResume() {
		super.onResume();

		// update notif to read
		Ctrl_Notif.setNotifToRead(view.getContext(), TopicId, 14);

		// Besides the topic's own notification, a notification is marked read for each locally
		// stored comment of this topic, keyed by the comment's local ID.
		ArrayList<TopicComment> arrTopicComment = dba.query(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), null, "InstituteTopicId = ? ", new String[]{TopicId + ""}, null);
		for (int i = 0; i < arrTopicComment.size(); i++) {
			Ctrl_Notif.setNotifToRead(this, arrTopicComment.get(i).ID, 24);
		}
		// Page 0 is requested on every resume, so returning to the screen refreshes the newest
		// comments.
		listener.onRequestPageListener(0);
		if (obs != null) {
			// Unregistering first keeps a resume without a preceding onStop from registering the
			// observer twice; with notifyForDescendants false, only changes to these exact table
			// URIs trigger updateHeader.
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_GovInstitute()), false, obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_InstituteTopic()), false, obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onResume so a stopped screen no longer rebuilds its
		// header.
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Removes queued outbox entries stored under the comment-list function name for this
		// topic's server id, the same function and id used by the page listener.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetGovTopicCommentList", serverTopicId);
	}

	/**
	 * Reads the topic row joined to its poster's profile, fills the header views and reattaches
	 * its click listeners. Called from onCreate and from the observer. When no row matches, the
	 * views and listeners are left as they were.
	 */
	private void updateHeader() {
		StringBuilder sql_tmp = new StringBuilder();
		sql_tmp.append("SELECT InstituteTopic._id AS _id,");
		sql_tmp.append(" InstituteTopic.ServerId AS ").append(ALIAS_TOPIC_SERVER_ID).append(",");
		sql_tmp.append(" InstituteTopic.Picture AS ").append(ALIAS_TOPIC_PICTURE).append(",");
		sql_tmp.append(" InstituteTopic.Title AS ").append(ALIAS_TOPIC_TITLE).append(",");
		sql_tmp.append(" InstituteTopic.Description AS ").append(ALIAS_TOPIC_DESCRIPTION).append(",");
		sql_tmp.append(" InstituteTopic.CreateDate AS ").append(ALIAS_TOPIC_CREATE_DATE).append(",");
		sql_tmp.append(" InstituteTopic.LikeCount AS ").append(ALIAS_TOTAL_LIKE).append(",");
		sql_tmp.append(" InstituteTopic.DisLikeCount AS ").append(ALIAS_TOTAL_DISLIKE).append(",");
		sql_tmp.append(" InstituteTopic.CommentCount AS ").append(ALIAS_TOTAL_COMMENT).append(",");
		sql_tmp.append(" InstituteTopic.LikeStatus AS ").append(ALIAS_LIKE_STATUS).append(", ");
		// getUserSql("") appends the poster's columns, which the Ctrl_User helpers below read back
		// from this same cursor.
		sql_tmp.append(Ctrl_User.getUserSql("")).append(" FROM InstituteTopic,UserProfile,UserProfile_History");
		sql_tmp.append(" WHERE InstituteTopic._id=").append(TopicId);
		sql_tmp.append(" AND InstituteTopic.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id");
		String sql = sql_tmp.toString();

		// A new DBAccess is opened on each call rather than reusing a shared one.
		DBAccess dba = new DBAccess(view.getContext());

		Cursor cursor = dba.rawQuery(sql);
		if (cursor != null && cursor.moveToFirst()) {
			// Refreshed on every call, so later server calls follow the stored ServerId.
			serverTopicId = cursor.getInt(cursor.getColumnIndex(ALIAS_TOPIC_SERVER_ID));
			// load the topic pictures
			ArrayList<InstituteTopicPicture> arr = dba.query(InstituteTopicPicture.class, DBProvider.getUri(new Tbl_InstituteTopicPicture()), null, "TopicId = ?", new String[]{TopicId + ""}, null);
			if (arr != null && arr.size() > 0) {
				hsv.setVisibility(View.VISIBLE);
				// pic and obStatus are parallel lists: index i in both belongs to the same picture
				// row.
				ArrayList<String> pic = new ArrayList<String>();
				ArrayList<Integer> obStatus = new ArrayList<Integer>();
				for (int i = 0; i < arr.size(); i++) {
					pic.add(arr.get(i).INSTITUTE_TOPIC_PICTURE);
					obStatus.add(arr.get(i).OUTBOX_STATUS);
				}
				hsv.setImages(pic, obStatus, "CreateGovTopic");
			} else {
				hsv.setVisibility(View.GONE);
			}

			String title = cursor.getString(cursor.getColumnIndex("TopicTitle"));
			if (title.equals("")) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(title);
			}

			tvDesc.setText(cursor.getString(cursor.getColumnIndex("TopicDescription")));
			pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor), Ctrl_User.getDefaultUserPic(cursor));

			Ctrl_User.setPosition(tvPos, cursor);

			final int like_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_LIKE));
			final int dislike_count = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_DISLIKE));
			totalComment = cursor.getInt(cursor.getColumnIndex(ALIAS_TOTAL_COMMENT));
			final int like_status = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));
			tvDate.setText(DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_TOPIC_CREATE_DATE)), "dd MMM yyyy, HH:mm"));
			// ProfileHistoryId is not among the topic columns selected above, so it has to come
			// from the columns added by getUserSql.
			ownerPHID = cursor.getInt(cursor.getColumnIndex("ProfileHistoryId"));

			Ctrl_User.setUsername(username, cursor);

			// set number of counter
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

			// Update "list of like/dislike"
			if (like_count + dislike_count > 0) {
				btn_listLike.setVisibility(View.VISIBLE);
				btn_listLike.setText(getString(R.string.list_likedislike).replace("%1", "" + like_count).replace("%2", "" + dislike_count));
			} else {
				btn_listLike.setVisibility(View.GONE);
			}
			// Example: totalComment 45 with 20 rows loaded shows the button; once 45 rows are
			// loaded, it hides.
			if (totalComment > adapter.getCount()) {
				btn_moreComment.setVisibility(View.VISIBLE);
				btn_moreComment.setImageResource(R.drawable.ic_more);
				btn_moreComment.setText(R.string.komentar_lainnya);
			} else {
				btn_moreComment.setVisibility(View.GONE);
			}

			// update like/unlike status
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

			OnClickListener ocl = new OnClickListener() {
				// The field initializer reads _id while the cursor is still open; the cursor is
				// closed at the end of updateHeader, long before any click.
				int localTopidId = cursor.getInt(cursor.getColumnIndex("_id"));
				@Override
				public void onClick(View v) {
					CtrlView_Gov.dislikeGovTopic(view.getContext(), localTopidId);
				}
			};
			// Both like handlers are replaced on every updateHeader call and always carry the row
			// id read at that time.
			ivDislike.setOnClickListener(ocl);

			ivLike.setOnClickListener(new OnClickListener() {
				int localTopidId = cursor.getInt(cursor.getColumnIndex("_id"));
				@Override
				public void onClick(View v) {
					CtrlView_Gov.likeGovTopic(view.getContext(), localTopidId);
				}
			});

			btn_listLike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Ctrl_Page.open_like_page(view.getContext(), Like_Page_Act.TYPE_PAGE_GOV_ANC, TopicId);
				}
			});

			btn_moreComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button stays disabled until onLoadFinished re-enables it, so repeated
					// taps don't request the same page twice.
					btn_moreComment.setEnabled(false);
					// Example: 20 loaded rows give page 1 and a limit of 40, 35 rows also give
					// page 1, and 40 rows give page 2 and a limit of 60.
					pageIndex = adapter.getCount() / 20;
					listener.onRequestPageListener(pageIndex);
					// Restarting makes onCreateLoader rebuild the SQL with the new pageIndex in
					// its LIMIT.
					getSupportLoaderManager().restartLoader(LOADER_ID, null, Gov_Blog_Detail_Act.this);
				}
			});
		}
		cursor.close();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		// Any id other than LOADER_ID returns null.
		CursorLoader loader = null;
		switch (loaderId) {
			case LOADER_ID:
				// newest 20 * (pageIndex + 1) comments, shown oldest first
				String sql_tmp = "SELECT * FROM(" + "SELECT TopicComment._id AS _id, TopicComment.Content AS Content, TopicComment.CreateDate AS CreateDate, TopicComment.LikeStatus AS LikeStatus, TopicComment.LikeCount AS TotalLike, TopicComment.DislikeCount AS TotalDislike, "
						+ "TopicComment.OutboxStatus AS OutboxStatus, " + Ctrl_User.getUserSql("TopicComment", "IsAnonymous", "") + " FROM TopicComment,UserProfile,UserProfile_History"
						+ " WHERE TopicComment.InstituteTopicId=" + TopicId + " AND TopicComment.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id AND TopicComment.PostType = 1"
						+ " ORDER BY TopicComment.CreateDate DESC " + " LIMIT " + (20 * (pageIndex + 1)) + ") ORDER BY CreateDate ASC";

				// The raw SQL travels as the selection and the comment table URI as the only
				// selection argument, both addressed to DBProvider.URI_SQL_QUERY; only comments
				// with PostType 1 are selected.
				String[] uri = new String[]{DBProvider.getUri(new Tbl_TopicComment()).toString()};
				loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql_tmp,
						uri, null);
				break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
			case LOADER_ID:
				// swapCursor does not close the previous cursor; the loader owns and closes it.
				adapter.swapCursor(cursor);
				// Rechecked here because the row count has just changed, whereas updateHeader
				// checks it only when the topic tables change.
				if (totalComment > adapter.getCount()) {
					btn_moreComment.setVisibility(View.VISIBLE);
				} else {
					btn_moreComment.setVisibility(View.GONE);
				}
				btn_moreComment.setEnabled(true);
				break;
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		switch (loader.getId()) {
			case LOADER_ID:
				// Drops the adapter's reference before the loader closes the cursor.
				adapter.swapCursor(null);
				break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {

		if (v.equals(listView)) {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
			// info.id is the row's _id column, which is TopicComment._id; it is used both to fetch
			// the comment and as the id for the like, dislike and list calls.
			final long id = info.id;
			final TopicComment comment = dba.query_byID(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), id);

			// The user's own comments get neither the profile item nor like items, only the likes
			// list item added further down.
			if (comment != null && comment.PID != GeneralFunction.getMyPID(this)) {
				if (Ctrl_User.isAllowToChat(this, comment.IS_ANONYMOUS, comment.PID)) {
					MenuItem cm_profile = menu.add(getText(R.string.menu_profile) + " " + Ctrl_User.getSirkletUsername(dba, comment.PID));
					cm_profile.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							Ctrl_Page.dlg_profile(getSupportFragmentManager(), comment.PHID);

							// Returning false leaves the selection unconsumed, so normal
							// context-item handling still runs.
							return false;
						}
					});
				}
				// Comment Like
				if (comment.LIKE_STATUS == 0) {
					// Status 0 offers both like and dislike; values other than 0, 2 and 4 add no
					// like items.
					MenuItem cm_like = menu.add(getText(R.string.menu_like));
					cm_like.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							CtrlView_Gov.likeGovTopicComment(Gov_Blog_Detail_Act.this, (int) id);

							return false;
						}
					});

					MenuItem cm_dislike = menu.add(getText(R.string.menu_dislike));
					cm_dislike.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							CtrlView_Gov.dislikeGovTopicComment(Gov_Blog_Detail_Act.this, (int) id);
							return false;
						}
					});
				} else if (comment.LIKE_STATUS == 2) {
					MenuItem cm_unlike = menu.add(getText(R.string.menu_undo_like));
					cm_unlike.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							// Undoing a like goes through the same like call that set it, and
							// undoing a dislike below likewise reuses the dislike call.
							CtrlView_Gov.likeGovTopicComment(Gov_Blog_Detail_Act.this, (int) id);
							return false;
						}
					});
				} else if (comment.LIKE_STATUS == 4) {
					MenuItem cm_like = menu.add(getText(R.string.menu_undo_dislike));
					cm_like.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							CtrlView_Gov.dislikeGovTopicComment(Gov_Blog_Detail_Act.this, (int) id);
							return false;
						}
					});
				}
			}

			// open the list of likes/dislikes of the comment
			if (comment != null) {
				// Added for any comment that was found, the user's own included.
				MenuItem cm_list = menu.add(getText(R.string.menu_open_like_dislike_list));
				cm_list.setOnMenuItemClickListener(new OnMenuItemClickListener() {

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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Registering only around showContextMenu lets a plain tap open the menu built in
		// onCreateContextMenu, and the list is unregistered again right afterwards.
		registerForContextMenu(listView);
		view.showContextMenu();
		unregisterForContextMenu(listView);
	}

}
