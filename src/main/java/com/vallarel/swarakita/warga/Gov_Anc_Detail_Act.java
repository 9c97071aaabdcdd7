/*
 * Shows one institute topic with its pictures, text, author, counts and like state in a list
 * header, and a paged comment list beneath it with a comment box. onCreate resolves the local
 * topic row from the intent extras, inserting a placeholder row when only an unknown server id is
 * given, then builds the header, wires the list and loader, and asks the server for the topic
 * detail. onResume marks notifications read, requests the first comment page and registers a
 * content observer that redraws the header when related tables change; onStop unregisters it. The
 * loader reads the newest (pageIndex + 1) * 20 comments from the local table, the "more" button
 * raises pageIndex, and tapping a comment builds a context menu of profile, like and like-list
 * actions.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.dialog.DialogFragmentShareToSirklet;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.adapter.CommentAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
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

/**
 * Header refreshes come only from updateHeader, run once in onCreate and again by the content
 * observer, while the comment rows come only from the cursor loader.
 */
public class Gov_Anc_Detail_Act extends TwoPaneEmoActivity implements
		LoaderCallbacks<Cursor>, OnItemClickListener {
	/**
	 * Identifies the single comment loader; onCreateLoader, onLoadFinished and onLoaderReset act
	 * only when the id equals this value.
	 */
	private final static int LOADER_ID = 11;

	/**
	 * Aliases read back from the header query in updateHeader; the id alias reuses
	 * BaseColumns._ID, the same name the like and dislike listeners read from the cursor.
	 */
	private final static String ALIAS_TOPIC_ID = BaseColumns._ID;
	private final static String ALIAS_TOPIC_SERVER_ID = "TopicServerId";
	private final static String ALIAS_TOPIC_PICTURE = "TopicPicture";
	private final static String ALIAS_TOPIC_TITLE = "TopicTitle";
	private final static String ALIAS_TOPIC_DESCRIPTION = "TopicDescription";
	private final static String ALIAS_TOPIC_CREATE_DATE = "TopicCreateDate";
	private final static String ALIAS_TOTAL_LIKE = "TotalLike";
	private final static String ALIAS_TOTAL_DISLIKE = "TotalDislike";
	private final static String ALIAS_TOTAL_COMMENT = "TotalComment";
	private final static String ALIAS_LIKE_STATUS = "LikeStatus";

	private ProfilePicture pp;
	private TextView tvTitle, tvDate, tvDesc, tvLikeCount, tvDislikeCount,
			tvCommentCount, tvPos;
	private Username username;
	private TwoPaneEmoLayout root;
	private EmoEditText etComment;
	private ImageButton btnEmo, ivShare, ivComment, ivDislike, ivLike;
	/**
	 * Local row id of the topic, used by every local query and by comment saving, while
	 * serverTopicId is used for server requests.
	 */
	private int TopicId;
	/**
	 * Taken from the extras, then overwritten by each updateHeader run with the ServerId column of
	 * the local row.
	 */
	private int serverTopicId;
	/**
	 * Author's profile history id, refreshed by updateHeader and passed to the profile dialog when
	 * the header is tapped; it stays 0 until a header row has been read.
	 */
	private int ownerPHID;
	/**
	 * Zero-based comment page; the loader takes (pageIndex + 1) * 20 newest comments, so pageIndex
	 * 2 allows up to 60 rows.
	 */
	private int pageIndex = 0;
	private View headerView;
	private ListView listView;
	private Button btnSend;
	private CursorAdapter adapter;
	private ScrollImages hsv;
	private ListButton btn_listLike, btn_moreComment;
	/**
	 * Comment count stored on the topic row, compared with the adapter's row count to decide
	 * whether the "more" button shows.
	 */
	private int totalComment;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onStop, so header redraws
	 * happen only while the activity is between those calls.
	 */
	private ContentObserver obs;

	/**
	 * Auto request to get page
	 */
	private IOnRequestPageListener listener = new IOnRequestPageListener() {

		// Only sends the server request for the given page of comments of serverTopicId; the list
		// on screen is filled by the loader from the local TopicComment table.
		@Override
		public void onRequestPageListener(int pageIndex) {
			CtrlView_Gov.getGovTopicCommentList(view.getContext(),
					serverTopicId, pageIndex);
		}
	};

	/**
	 * The order matters: TopicId and serverTopicId must be settled before updateHeader and
	 * initLoader, since both build their SQL from TopicId.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/**
		 * Initialize layer
		 */
		super.onCreate(savedInstanceState);
		// Inflated without a parent so the header, list and adapter can be wired before
		// setContentView attaches it further down.
		view = getLayoutInflater().inflate(R.layout.gov_anc_detail_act, null);
		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);

		/**
		 * Check if this activity is opened with a server topic id
		 */
		// establishing extra bundle
		Bundle bundle = getIntent().getExtras();

		// Without extras TopicId and serverTopicId keep their default of 0, and every later query
		// and request uses 0.
		if (bundle != null) {
			// TopicId flag
			TopicId = bundle.getInt("InstituteTopicId");

			// get topic server ID
			String str_server_topic_id = bundle
					.getString("ServerInstituteTopicId");
			// A missing or empty server id leaves TopicId exactly as passed in the
			// InstituteTopicId extra.
			if (str_server_topic_id != null
					&& !str_server_topic_id.equalsIgnoreCase("")) {
				// parse topic server id to int
				int tmpId = 0;
				// A non-numeric server id is printed and left as 0, which skips the lookup below.
				try {
					tmpId = Integer.parseInt(str_server_topic_id);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// checking parsed topic server id
				if (tmpId != 0) {
					// A known server id overrides the InstituteTopicId extra: an existing local
					// row with that server id supplies TopicId, otherwise a placeholder row is
					// inserted so the header and comment joins have a row to match.
					serverTopicId = tmpId;

					// query to server topic id
					InstituteTopic topic = dba.query_byServerID(
							InstituteTopic.class,
							DBProvider.getUri(new Tbl_InstituteTopic()), tmpId);

					// case of topic not exists
					if (topic == null) {
						// create new topic
						InstituteTopic topic1 = new InstituteTopic();
						// Only SERVER_ID is set on the placeholder; the id returned by insert
						// becomes TopicId.
						topic1.SERVER_ID = tmpId;

						// insert to local database
						TopicId = dba.insert(
								DBProvider.getUri(new Tbl_InstituteTopic()),
								topic1);
					} else
						TopicId = topic.ID;
				}
			}
		}

		/**
		 * Initialize header view
		 */
		headerView = getLayoutInflater().inflate(R.layout.gov_anc_detail_header,
				null);

		hsv = (ScrollImages) headerView.findViewById(R.id.si);
		pp = (ProfilePicture) headerView.findViewById(R.id.pp);
		tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
		// The field is typed TextView but the cast is to EmoTextView, so the layout's tvDesc must
		// be that view type or the cast throws.
		tvDesc = (EmoTextView) headerView.findViewById(R.id.tvDesc);
		tvPos = (TextView) headerView.findViewById(R.id.tvPos);
		tvDate = (TextView) headerView.findViewById(R.id.tvDate);
		username = (Username) headerView.findViewById(R.id.username);
		ivLike = (ImageButton) headerView.findViewById(R.id.ivLike);
		ivDislike = (ImageButton) headerView.findViewById(R.id.ivDislike);
		ivShare = (ImageButton) headerView.findViewById(R.id.ivShare);
		ivComment = (ImageButton) headerView.findViewById(R.id.ivComment);
		tvLikeCount = (TextView) headerView.findViewById(R.id.tvLikeCount);
		tvDislikeCount = (TextView) headerView.findViewById(R.id.tvDislikeCount);
		tvCommentCount = (TextView) headerView.findViewById(R.id.tvCommentCount);
		btn_listLike = (ListButton) headerView.findViewById(R.id.btnListLike);
		btn_moreComment = (ListButton) headerView.findViewById(R.id.btnMoreComment);

		/**
		 * Initializing main listView and adapter
		 */
		listView = (ListView) view.findViewById(R.id.listView);

		// create new adapter
		adapter = new CommentAdapter(Gov_Anc_Detail_Act.this, null);

		// update to construct showing header
		updateHeader();

		// include header to listView
		listView.addHeaderView(headerView);

		// get open profile to set on click listener
		headerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses ownerPHID as it was at click time, so a tap before any header row loaded
				// passes 0.
				Ctrl_Page.dlg_profile(getSupportFragmentManager(), ownerPHID);
			}
		});

		// The header view was added before setAdapter, the order older ListView versions require
		// for header views.
		listView.setAdapter(adapter);

		// setting onItemClickListener
		listView.setOnItemClickListener(this);

		// setting content observer obtained from related
		// table update changing

		obs = new ContentObserver(new Handler()) {
			// The Handler was created on the main thread, so updateHeader runs there and may touch
			// views; selfChange is ignored and every change triggers a full redraw.
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateHeader();
			}
		};

		/**
		 * Initialize Loader
		 */
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);

		/**
		 * Initialize main view
		 */
		setContentView(view);

		// EditText
		etComment = (EmoEditText) view.findViewById(R.id.etComment);

		// Button Send
		btnSend = (Button) view.findViewById(R.id.btnSend);
		// Comments are saved against the local TopicId, not serverTopicId.
		btnSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text that is only whitespace counts as empty and shows a warning instead of
				// saving.
				if (etComment.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Toast.makeText(view.getContext(),
							R.string.warning_empty_comment, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Disabling and re-enabling both happen inside this one click handler, so the
					// button is enabled again as soon as addGovTopicComment returns; the box is
					// cleared right after that call.
					if (btnSend.isEnabled()) {
						btnSend.setEnabled(false);
						// Save comment
						CtrlView_Gov.addGovTopicComment(view.getContext(),
								TopicId, etComment.getText().toString());
						etComment.setText("");
						btnSend.setEnabled(true);
					}
				}
			}
		});

		// setting emotion button
		btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);
		// etComment and btnEmo are looked up just above, so they must exist in the layout before
		// this registration with the two-pane base class.
		super.registerViews(root, etComment, btnEmo);

		// request anc detail
		CtrlView_Gov.getGovTopicDetail(view.getContext(), serverTopicId);
	}

	/**
	 * Everything here repeats on each return to the activity, including the first-page request and
	 * observer registration.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// A PID of -1 ends the activity with RESULT_OK instead of loading anything.
		if (GeneralFunction.getMyPID(this) != -1) {
			// Marks the topic's own notification read with code 4, then each stored comment's
			// notification with code 21 in the loop below.
			Ctrl_Notif.setNotifToRead(view.getContext(), TopicId, 4);

			// Reads every locally stored comment of the topic, not just the loaded page, so the
			// loop below grows with the full count.
			ArrayList<TopicComment> arrTopicComment = dba.query(
					TopicComment.class,
					DBProvider.getUri(new Tbl_TopicComment()), null,
					"InstituteTopicId = ? ",
					new String[] { TopicId + "" }, null);

			for (int i = 0; i < arrTopicComment.size(); i++)
				Ctrl_Notif.setNotifToRead(this, arrTopicComment.get(i).ID, 21);

			// send request to load comment list
			listener.onRequestPageListener(0);

			// Unregistering first keeps a second onResume without an onStop in between from
			// registering the observer twice; notifyForDescendants is false, so only notifications
			// on these exact URIs fire.
			if (obs != null) {
				getContentResolver().unregisterContentObserver(obs);
				getContentResolver().registerContentObserver(
						DBProvider.getUri(new Tbl_GovInstitute()), false, obs);
				getContentResolver().registerContentObserver(
						DBProvider.getUri(new Tbl_InstituteTopic()), false, obs);
				getContentResolver()
						.registerContentObserver(
								DBProvider
										.getUri(new Tbl_UserProfile_History()),
								false, obs);
			}
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onResume, so no redraws reach a stopped activity.
		if (obs != null)
			getContentResolver().unregisterContentObserver(obs);
	}

	/**
	 * Action of back button
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, removes pending outbox entries for this topic's
		// comment-list request, matched by the function name and serverTopicId.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(
				view.getContext(), "GetGovTopicCommentList", serverTopicId);
	}

	/**
	 * update header of detail activity
	 */
	private void updateHeader() {
		// Joins the topic to its author through UserProfile_History and UserProfile, so a topic
		// whose author rows are absent yields no row and the header is left as it was; columns not
		// aliased here, such as ProfileHistoryId and UserPTSPStatus, must come from
		// Ctrl_User.getUserSql.
		String sql = "SELECT InstituteTopic._id AS _id, InstituteTopic.ServerId AS TopicServerId, "
				+ "InstituteTopic.Picture AS TopicPicture, InstituteTopic.Title AS TopicTitle, "
				+ "InstituteTopic.Description AS TopicDescription, InstituteTopic.CreateDate AS TopicCreateDate, "
				+ "InstituteTopic.LikeCount AS TotalLike, InstituteTopic.DisLikeCount AS TotalDislike, "
				+ "InstituteTopic.CommentCount AS TotalComment, InstituteTopic.LikeStatus AS LikeStatus, "
				+ Ctrl_User.getUserSql("")
				+ " FROM InstituteTopic,UserProfile,UserProfile_History WHERE InstituteTopic._id="
				+ TopicId
				+ " AND InstituteTopic.ProfileHistoryId = UserProfile_History._id"
				+ " AND UserProfile_History.ProfileId = UserProfile._id";

		// Uses its own DBAccess for both the raw header query and the picture lookup below.
		DBAccess dba = new DBAccess(view.getContext());
		Cursor cursor = dba.rawQuery(sql);
		// When no row matches, no header view or listener changes; the cursor is closed after this
		// block in both cases.
		if (cursor != null && cursor.moveToFirst()) {
			// setting topic server id
			serverTopicId = cursor.getInt(cursor
					.getColumnIndex(ALIAS_TOPIC_SERVER_ID));

			// get topic picture
			ArrayList<InstituteTopicPicture> arr = dba
					.query(InstituteTopicPicture.class,
							DBProvider.getUri(new Tbl_InstituteTopicPicture()),
							null, "TopicId = ?",
							new String[] { TopicId + "" }, null);
			// process display
			if (arr != null && arr.size() > 0) {
				// set picture is available
				hsv.setVisibility(View.VISIBLE);

				// setting image
				ArrayList<String> pic = new ArrayList<String>();
				// Parallel to pic by index: the outbox status of picture i sits at position i, and
				// both go to ScrollImages together.
				ArrayList<Integer> obStatus = new ArrayList<Integer>();

				for (int i = 0; i < arr.size(); i++) {
					pic.add(arr.get(i).INSTITUTE_TOPIC_PICTURE);
					obStatus.add(arr.get(i).OUTBOX_STATUS);
				}

				// show pictures
				hsv.setImages(pic, obStatus, "CreateGovTopic");
			} else
				hsv.setVisibility(View.GONE);

			// display title
			String title = cursor.getString(cursor
					.getColumnIndex(ALIAS_TOPIC_TITLE));
			// An empty title hides the view; otherwise SpannableUtil.setTitle builds styled text
			// from the title and the author's UserPTSPStatus column.
			if (title.equals(""))
				tvTitle.setVisibility(View.GONE);
			else
				tvTitle.setText(SpannableUtil.setTitle(view.getContext(), title, cursor.getInt(cursor.getColumnIndex("UserPTSPStatus"))));

			// display description
			tvDesc.setText(cursor.getString(cursor
					.getColumnIndex(ALIAS_TOPIC_DESCRIPTION)));

			// display user picture
			pp.setImagePath(SK_Application.PATH_PICTURE,
					Ctrl_User.getUserPicture(cursor),
					Ctrl_User.getDefaultUserPic(cursor));

			// display user position
			Ctrl_User.setPosition(tvPos, cursor);

			// get like count
			int like_count = cursor.getInt(cursor
					.getColumnIndex(ALIAS_TOTAL_LIKE)), dislike_count = cursor
					.getInt(cursor.getColumnIndex(ALIAS_TOTAL_DISLIKE));
			// Kept in a field so onLoadFinished can also compare it with the loaded row count.
			totalComment = cursor.getInt(cursor
					.getColumnIndex(ALIAS_TOTAL_COMMENT));

			// get like status
			int like_status = cursor.getInt(cursor
					.getColumnIndex(ALIAS_LIKE_STATUS));

			// display date
			tvDate.setText(DateTime
					.getDisplayDate(cursor.getString(cursor
							.getColumnIndex(ALIAS_TOPIC_CREATE_DATE)),
							"dd MMM yyyy, HH:mm"));

			// setting up owner profile history id
			this.ownerPHID = cursor.getInt(cursor
					.getColumnIndex("ProfileHistoryId"));

			// display username
			Ctrl_User.setUsername(username, cursor);
			// Counts are shown as plain numbers with no formatting.
			tvLikeCount.setText(like_count + "");
			tvDislikeCount.setText(dislike_count + "");
			tvCommentCount.setText(totalComment + "");

			// setting up ListButton like/dislike
			if (like_count + dislike_count > 0) {
				// With 3 likes and 1 dislike, "%1" becomes 3 and "%2" becomes 1 in the
				// list_likedislike string; with no votes at all the button is hidden.
				btn_listLike.setVisibility(View.VISIBLE);
				btn_listLike.setText(getString(R.string.list_likedislike)
						.replace("%1", like_count + "")
						.replace("%2", dislike_count + ""));
			} else
				btn_listLike.setVisibility(View.GONE);

			// setting up button more
			if (totalComment > adapter.getCount()) {
				// With totalComment 45 and 20 rows loaded the button shows; before the loader
				// delivers, the adapter counts 0 rows, so any comment at all shows it.
				btn_moreComment.setVisibility(View.VISIBLE);
				btn_moreComment.setImageResource(R.drawable.ic_more);
				btn_moreComment.setText(R.string.komentar_lainnya);
			} else
				btn_moreComment.setVisibility(View.GONE);

			// Compare and set like/dislike button (4 = disliked, 2 = liked)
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

			/**
			 * Setup Listener
			 */
			ivDislike.setOnClickListener(new OnClickListener() {
				// Each listener copies its id from the cursor while being constructed, before
				// cursor.close at the end of updateHeader; every header redraw replaces all these
				// listeners with freshly read values.
				int localTopidId = cursor.getInt(cursor
						.getColumnIndex(BaseColumns._ID));

				@Override
				public void onClick(View v) {
					CtrlView_Gov.dislikeGovTopic(view.getContext(),
							localTopidId);
				}
			});

			ivLike.setOnClickListener(new OnClickListener() {
				int localTopidId = cursor.getInt(cursor
						.getColumnIndex(BaseColumns._ID));

				@Override
				public void onClick(View v) {
					CtrlView_Gov.likeGovTopic(view.getContext(), localTopidId);
				}
			});

			ivShare.setOnClickListener(new OnClickListener() {
				// Sharing uses the server id, whereas like and dislike use the local id.
				int serverAncId = cursor.getInt(cursor
						.getColumnIndex(ALIAS_TOPIC_SERVER_ID));

				@Override
				public void onClick(View v) {
					// shareAnnouncement runs only from the click listener handed to the dialog,
					// not when the dialog opens.
					DialogFragmentShareToSirklet share = new DialogFragmentShareToSirklet();
					share.show(view.getContext(), getSupportFragmentManager(),
							1,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									CtrlView_Others.shareAnnouncement(view.getContext(), serverAncId);
								}
							});

				}
			});

			// setting up listener of button list like / dislike
			btn_listLike.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The type passed is TYPE_PAGE_GOV_ANC with the topic id here, and
					// TYPE_PAGE_GOV_ANC_COMMENT with a comment id in the comment menu.
					Ctrl_Page.open_like_page(view.getContext(),
							Like_Page_Act.TYPE_PAGE_GOV_ANC, TopicId);
				}
			});

			// setting up button more comment
			btn_moreComment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stays disabled until onLoadFinished re-enables it; with 40 rows loaded,
					// pageIndex becomes 2, the server is asked for page 2 and the loader limit
					// becomes 60.
					btn_moreComment.setEnabled(false);
					// compute next page index
					pageIndex = adapter.getCount() / 20;

					// send request to load comment list
					listener.onRequestPageListener(pageIndex);
					// Restarting rebuilds the query through onCreateLoader, which is how the new
					// pageIndex limit takes effect.
					getSupportLoaderManager().restartLoader(LOADER_ID, null,
							Gov_Anc_Detail_Act.this);
				}
			});
		}
		cursor.close();
	}

	/**
	 * create loader to get comment list of detail activity
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		// The inner query keeps the newest N comments of post type 1 by CreateDate descending, and
		// the outer one re-sorts them ascending, so the oldest of that window is on top and the
		// newest at the bottom.
		if (id == LOADER_ID) {
			String sql = "SELECT * FROM(SELECT TopicComment._id AS _id, TopicComment.Content AS Content, "
					+ "TopicComment.CreateDate AS CreateDate, TopicComment.LikeStatus AS LikeStatus, "
					+ "TopicComment.LikeCount AS TotalLike, TopicComment.DislikeCount AS TotalDislike, "
					+ "TopicComment.OutboxStatus AS OutboxStatus, "
					+ Ctrl_User.getUserSql("TopicComment", "IsAnonymous", "")
					+ " FROM TopicComment,UserProfile,UserProfile_History WHERE TopicComment.InstituteTopicId="
					+ TopicId
					+ " AND TopicComment.ProfileHistoryId = UserProfile_History._id"
					+ " AND UserProfile_History.ProfileId=UserProfile._id"
					+ " AND TopicComment.PostType = 1"
					+ " ORDER BY TopicComment.CreateDate DESC "
					+ " LIMIT "
					+ (pageIndex + 1) * 20
					+ ") ORDER BY CreateDate ASC";
			// The raw SQL goes in the selection slot and the TopicComment URI as the only
			// selection argument of the DBProvider.URI_SQL_QUERY query.
			String[] uri = new String[] { DBProvider.getUri(new Tbl_TopicComment()).toString() };
			loader = new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY, null, sql, uri, null);
		}
		return loader;
	}

	/**
	 * Show loaded comment list in detail activity
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			// The old cursor returned by swapCursor is not closed here; the visibility check
			// repeats because the row count has just changed.
			adapter.swapCursor(cursor);

			// checking what button more can do
			if (totalComment > adapter.getCount())
				btn_moreComment.setVisibility(View.VISIBLE);
			else
				btn_moreComment.setVisibility(View.GONE);

			// activate more button
			btn_moreComment.setEnabled(true);
		}
	}

	/**
	 * LoadReset comment list comment
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference so it stops reading a cursor the loader is about to
		// release.
		if (loader.getId() == LOADER_ID)
			adapter.swapCursor(null);
	}

	/**
	 * Create context menu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// check the view
		if (v.equals(listView)) {
			// get ID of context menu
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The row id is the comment's _id from the loader query, used for the lookup and every
			// menu action below.
			final long id = info.id;

			// retrieve the specific comment object
			final TopicComment comment = dba.query_byID(TopicComment.class,
					DBProvider.getUri(new Tbl_TopicComment()), id);

			// Profile and like items appear only for other people's comments; the like-list item
			// further down also appears for one's own.
			if (comment != null
					&& comment.PID != GeneralFunction.getMyPID(this)) {

				// -- CHECK IS ALLOW TO OPEN COMMENTOR PROFILE
				if (Ctrl_User.isAllowToChat(Gov_Anc_Detail_Act.this,
						comment.IS_ANONYMOUS, comment.PID)) {
					// -- BEGIN SETTING OPEN PROFILE MENU BUTTON
					MenuItem cm_profile = menu.add(getText(R.string.menu_profile)
							+ " "
							+ Ctrl_User.getSirkletUsername(dba, comment.PID));
					// Opens the commenter's profile by profile history id, as the header click
					// does for the topic author.
					cm_profile
							.setOnMenuItemClickListener(new OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(MenuItem item) {

									Ctrl_Page.dlg_profile(
											getSupportFragmentManager()
											, comment.PHID);
									return false;
								}

							});
					// -- END SETTING OPEN PROFILE MENU BUTTON
				}

				// -- BEGIN SETTING LIKE BUTTON (0 = none, 2 = liked, 4 = disliked)
				if (comment.LIKE_STATUS == 0) {
					MenuItem cm_like = menu.add(getText(R.string.menu_like));
					cm_like.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// Like and undo like both call likeGovTopicComment, and dislike and
							// undo dislike both call dislikeGovTopicComment; LIKE_STATUS only
							// chooses which labels appear, and any status other than 0, 2 or 4
							// adds no like item.
							CtrlView_Gov.likeGovTopicComment(
									Gov_Anc_Detail_Act.this, (int) id);
							return false;
						}

					});
					MenuItem cm_dislike = menu.add(getText(R.string.menu_dislike));
					cm_dislike
							.setOnMenuItemClickListener(new OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(MenuItem item) {
									CtrlView_Gov.dislikeGovTopicComment(
											Gov_Anc_Detail_Act.this, (int) id);
									return false;
								}

							});
				} else if (comment.LIKE_STATUS == 2) {
					MenuItem cm_unlike = menu.add(getText(R.string.menu_undo_like));
					cm_unlike
							.setOnMenuItemClickListener(new OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(MenuItem item) {
									CtrlView_Gov.likeGovTopicComment(
											Gov_Anc_Detail_Act.this, (int) id);
									return false;
								}

							});
				} else if (comment.LIKE_STATUS == 4) {
					MenuItem cm_like = menu.add(getText(R.string.menu_undo_dislike));
					cm_like.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Gov.dislikeGovTopicComment(
									Gov_Anc_Detail_Act.this, (int) id);
							return false;
						}
					});
				}
				// -- END SETTING LIKE BUTTON
			}

			// -- BEGIN SETTING VIEW LIKE LIST BUTTON
			if (comment != null) {
				// Added for any comment found, including one's own, and opens the like page with
				// the comment id rather than the topic id.
				MenuItem cm_list = menu.add(getText(R.string.menu_open_like_dislike_list));
				cm_list.setOnMenuItemClickListener(new OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Ctrl_Page.open_like_page(view.getContext(),
								Like_Page_Act.TYPE_PAGE_GOV_ANC_COMMENT, (int) id);
						return false;
					}
				});
			}
			// -- END SETTING VIEW LIKE LIST BUTTON
		}

	}

	/**
	 * Open context menu after on item click
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View clickedView, int arg2,
			long arg3) {

		// initiate context menu
		registerForContextMenu(listView);
		// show context menu
		clickedView.showContextMenu();
		// unregister context menu
		unregisterForContextMenu(listView);
	}
}
