/*
 * Shows one citizen letter in a list header (its pictures, writer, date and comment count) and the
 * letter's comments as rows below it, with a box for posting new comments. onCreate reads the
 * local letter id from the "RefId" extra and fills the header through updateHeader. It then starts
 * the comment loader and asks the server for the letter detail. updateHeader also sets
 * serverCitizenLetterId, ownerPID and postAccount, which sending, paging and back navigation read
 * later. A content observer on the letter and profile-history tables re-runs updateHeader and
 * restarts the loader, and pageIndex widens the loader's LIMIT as more pages are requested.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.UserTitle;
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
 * Halaman detail laporan warga
 * ID laporan warga adalah CitizenLetterId
 *
 */
public class Gov_CitizenLetter_Detail_Act extends TwoPaneEmoActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	/**
	 * Shared by initLoader, restartLoader and the id checks in every loader callback, so all of
	 * them must keep using this constant.
	 */
	private static final int LOADER_ID = 13;

    /**
     * Aliases used both to build updateHeader's SELECT and to read its cursor back, which keeps
     * the two sides matched.
     */
    public static final String ALIAS_LETTER_ID = "_id";
    public static final String ALIAS_LETTER_SERVER_ID = "ServerId";
    public static final String ALIAS_LETTER_CONTENT = "letterContent";
    public static final String ALIAS_CREATE_DATE = "CreateDate";
    public static final String ALIAS_COMMENT_COUNT = "CommentCount";

	/**
	 * Local row id of the letter, taken from the "RefId" extra; it stays 0 when the intent has no
	 * extras, and every local query then filters on _id 0.
	 */
	private int CitizenLetterId;
	private int myPID;
    /**
     * Zero-based comment page; the loader shows the newest 20 * (pageIndex + 1) comments.
     */
    private int pageIndex=0;
	/**
	 * CommentCount from the letter row, compared with the rows the adapter holds to decide whether
	 * the more-comments button shows.
	 */
	private int totalComment;

	private ScrollImages hsv;
	private EmoTextView tvLetterContent;
	private ProfilePicture ppWriter;
	private Username usernameWriter;
	private TextView tvDateCreate;
	private UserTitle tvUserTitle;
	private TextView tvPosition;
	private ImageButton ivComment;
	private TextView tvCommentCount;
	private ListButton btn_moreComment;

	/**
	 * Set only when updateHeader finds the letter row and 0 before that; it keys the detail
	 * request, every comment-page request and the outbox cleanup on back.
	 */
	private int serverCitizenLetterId;

    private int ownerPHID;
    private int ownerPID;

    /**
     * IsAnonymous value of the letter's writer; the header opens the writer's profile only when it
     * is 1, and it is the account used when the writer replies to their own letter.
     */
    private int postAccount;

	private ListView listView;
	private CursorAdapter adapter;

	private View headerView;
    private TwoPaneEmoLayout root;
    private ImageButton btnEmo;
    private EmoEditText etComment;
	private Button btnSend;

	/**
	 * Re-runs updateHeader and restarts the comment loader on changes to the watched tables;
	 * registered in onResume and removed in onStop.
	 */
	private ContentObserver obs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.gov_anc_detail_act, null);

        root = (TwoPaneEmoLayout) view.findViewById(R.id.root);

        myPID = GeneralFunction.getMyPID(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) 
            CitizenLetterId = extras.getInt("RefId");

		//init views for header
		headerView = getLayoutInflater().inflate(R.layout.gov_citizenletter_detail_header, null);
		hsv = (ScrollImages) headerView.findViewById(R.id.si);
		tvLetterContent = (EmoTextView) headerView.findViewById(R.id.tvDesc);
		ppWriter = (ProfilePicture) headerView.findViewById(R.id.pp);
		usernameWriter = (Username) headerView.findViewById(R.id.username);
		tvDateCreate = (TextView) headerView.findViewById(R.id.tvDate);
		tvUserTitle = (UserTitle) headerView.findViewById(R.id.tvUserTitle);
		tvPosition = (TextView) headerView.findViewById(R.id.tvPos);
		ivComment = (ImageButton) headerView.findViewById(R.id.ivComment);
		tvCommentCount = (TextView) headerView.findViewById(R.id.tvCommentCount);
		btn_moreComment = (ListButton) headerView.findViewById(R.id.btnMoreComment);

		// init views
		listView = (ListView) view.findViewById(R.id.listView);
		// Starts without a cursor; rows arrive in onLoadFinished.
		adapter = new CommentAdapter(this, null);

		// At this point the adapter is still empty, so the more-comments button shows whenever
		// CommentCount is above 0.
		updateHeader();
		listView.addHeaderView(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postAccount == 1)
                    Ctrl_Page.dlg_profile(getSupportFragmentManager(), ownerPHID);
            }
        });

        listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		//init watcher
		obs = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// Picks up a new CommentCount, writer data or serverCitizenLetterId once the
				// letter row changes.
				updateHeader();
				// comments show once their writers' profile histories are stored
				getSupportLoaderManager().restartLoader(LOADER_ID, null, Gov_CitizenLetter_Detail_Act.this);
			}

		};

		// The query uses pageIndex, which is 0 here, so the first load shows at most 20 comments.
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
		
		// init layout
		setContentView(view);
        btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);
		etComment = (EmoEditText) view.findViewById(R.id.etComment);

		btnSend = (Button) view.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = etComment.getEmoText();
				// The text is trimmed first, so a comment of spaces only gets the warning and is
				// not sent.
				if (content.trim().equalsIgnoreCase(""))
				{
					Toast.makeText(view.getContext(), R.string.warning_empty_reply_citizenletter, Toast.LENGTH_SHORT).show();
				} else if(btnSend.isEnabled()) {
                    btnSend.setEnabled(false);
                    // When the viewer wrote the letter, the reply goes out under the letter's own
                    // IsAnonymous value; otherwise it goes out under the viewer's active account.
                    if (ownerPID==myPID)
				        CtrlView_Gov.commentCitizenLetter(view.getContext(), CitizenLetterId, postAccount, content);
                    else
                        CtrlView_Gov.commentCitizenLetter(view.getContext(), CitizenLetterId, GeneralFunction.getMyActiveAccount(view.getContext()), content);

                    etComment.setText("");
                    btnSend.setEnabled(true);
                }
			}
		});
        super.registerViews(root, etComment, btnEmo);

		// download
		CtrlView_Gov.getCitizenLetterDetail(view.getContext(), serverCitizenLetterId);
	}

	@Override
	public void onResume() {
		super.onResume();

		// clear notifications
        Ctrl_Notif.setNotifToRead(view.getContext(), CitizenLetterId, 3);
		// Together with the call above, this marks the letter's notifications and its comment
		// notifications as read on every resume, not only on the first.
		Ctrl_Notif.setCitizenLetterCommentToRead(view.getContext(), CitizenLetterId);

		// Requests comment page 0 from the server on every resume, however many pages are already
		// shown.
		listener.onRequestPageListener(0);

		// register watcher
		if (obs != null) 
		{
			// Unregistering first keeps repeated resumes from stacking duplicate registrations;
			// the false flag limits the callbacks to changes on exactly these two table URIs.
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_CitizenLetter()), false, obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (obs != null) {
			// Header and loader refreshes stop while the screen is hidden, and onResume registers
			// again.
			getContentResolver().unregisterContentObserver(obs);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // Removes outbox-temp entries for "GetCitizenLetterComment" that match this letter's
        // server id once the user leaves.
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetCitizenLetterComment", serverCitizenLetterId);
	}

    private void updateHeader() {
        // The cursor below reads IsAnonymous, ProfileHistoryId and PID, which only these joined
        // writer columns can supply.
        String joinTbl = Ctrl_User.getUserSql("CitizenLetter", "IsAnonymous", "");
        // This is an inner join across the three tables: if the letter's profile history or
        // profile row is absent, no row comes back and neither the header nor the ids below
        // change.
        String sql = "SELECT CitizenLetter._id AS "+ALIAS_LETTER_ID+ ", CitizenLetter.ServerId AS "+ALIAS_LETTER_SERVER_ID+ ", CitizenLetter.Content AS "+ALIAS_LETTER_CONTENT+ ", CitizenLetter.CreateDate AS "+ALIAS_CREATE_DATE+", CitizenLetter.CommentCount AS "+ALIAS_COMMENT_COUNT+", "+joinTbl+" FROM CitizenLetter,UserProfile,UserProfile_History WHERE CitizenLetter.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id AND CitizenLetter._id = " + CitizenLetterId;

        DBAccess dba = new DBAccess(view.getContext());
        Cursor cursor = dba.rawQuery(sql);
        if (cursor != null && cursor.moveToFirst()) {
            serverCitizenLetterId = cursor.getInt(cursor.getColumnIndex(ALIAS_LETTER_SERVER_ID));

            postAccount = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));

            ownerPHID=cursor.getInt(cursor.getColumnIndex("ProfileHistoryId"));
            ownerPID=cursor.getInt(cursor.getColumnIndex("PID"));

            // letter picture
            ArrayList<CitizenLetterPicture> arr = dba.query(CitizenLetterPicture.class, DBProvider.getUri(new Tbl_CitizenLetterPicture()), null, "CitizenLetterId = ?", new String[] {cursor.getInt(cursor.getColumnIndex(ALIAS_LETTER_ID))+""}, null);

            // Pictures are matched by the letter's local _id, and each picture's outbox status is
            // passed in the same order as its path; the strip is hidden when the letter has none.
            if (arr != null && arr.size() > 0) {
                hsv.setVisibility(View.VISIBLE);
                ArrayList<String> pic = new ArrayList<String>();
                ArrayList<Integer> obStatus = new ArrayList<Integer>();
                for (int i = 0; i < arr.size(); i++) {
                    pic.add(arr.get(i).PICTURE);
                    obStatus.add(arr.get(i).OUTBOX_STATUS);
                }
                hsv.setImages(pic, obStatus, "AddCitizenLetter");
            } else
                hsv.setVisibility(View.GONE);

            // letter data
            ppWriter.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor), Ctrl_User.getDefaultUserPic(cursor));
            Ctrl_User.setUsername(usernameWriter, cursor);
            tvLetterContent.setText(cursor.getString(cursor.getColumnIndex(ALIAS_LETTER_CONTENT)));
            tvDateCreate.setText(DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_CREATE_DATE)), "dd MMM yyyy, HH:mm"));
            Ctrl_User.setPosition(tvPosition, cursor);
            Ctrl_User.setTitle(getSupportFragmentManager(), tvUserTitle, cursor, true);

            totalComment = cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_COUNT));
            tvCommentCount.setText(totalComment + "");

            // Shows the button while fewer rows are loaded than CommentCount, for example 45
            // against 20.
            if (totalComment > adapter.getCount()) {
                btn_moreComment.setVisibility(View.VISIBLE);
                btn_moreComment.setImageResource(R.drawable.ic_more);
                btn_moreComment.setText(R.string.komentar_lainnya);
            } else
                btn_moreComment.setVisibility(View.GONE);

            // The click listener is set again on every header refresh, replacing the previous one.
            btn_moreComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_moreComment.setEnabled(false);
                    // Integer division picks the next page from the rows already loaded. With 20
                    // rows it gives page 1, so the LIMIT grows to 40. With 35 rows it also gives
                    // page 1, which fetches the partly filled page again. The button stays
                    // disabled until onLoadFinished, so repeated taps cannot queue extra loads.
                    pageIndex = adapter.getCount() / 20;
                    listener.onRequestPageListener(pageIndex);
                    getSupportLoaderManager().restartLoader(LOADER_ID, null, Gov_CitizenLetter_Detail_Act.this);
                }
            });
        }
        if (cursor != null)
            cursor.close();
    }
		
	// -------------------------------------------------------------------------
	// load citizenletter comments
	// -------------------------------------------------------------------------
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == LOADER_ID) {

            String joinTbl = Ctrl_User.getUserSql("CitizenLetterComment", "IsAnonymous", "");
			// Takes the newest 20 * (pageIndex + 1) comments by CreateDate, for example 20 for
			// page 0 and 40 for page 1.
			String subQuery = "SELECT CitizenLetterComment._id AS _id, CitizenLetterComment.Content AS Content, CitizenLetterComment.CreateDate AS CreateDate, CitizenLetterComment.OutboxStatus AS OutboxStatus, "+joinTbl+" FROM CitizenLetterComment,UserProfile,UserProfile_History WHERE CitizenLetterComment.CitizenLetterId=" + CitizenLetterId + " AND CitizenLetterComment.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id ORDER BY CitizenLetterComment.CreateDate DESC " + " LIMIT " + 20 * (pageIndex + 1);
			// The outer query re-sorts that slice oldest first, so the list reads downward in time
			// order.
			String sql = "SELECT * FROM(" + subQuery + ") ORDER BY CreateDate ASC";
			String[] uris = {
                    DBProvider.getUri(new Tbl_CitizenLetterComment()).toString()
            };
			// The raw SQL travels in the selection slot and the comment table URI in the
			// selection-args slot of this provider query.
			return new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uris, null);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			// swapCursor does not close the old cursor; the CursorLoader owns it and closes it.
			adapter.swapCursor(cursor);
			// Rechecked against the new row count, because loading a page can cover all of
			// CommentCount.
			if (totalComment > adapter.getCount())
				btn_moreComment.setVisibility(View.VISIBLE);
			else
				btn_moreComment.setVisibility(View.GONE);
			// Re-enables the button that a more-comments tap disabled.
			btn_moreComment.setEnabled(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor before the loader closes it.
		if (loader.getId() == LOADER_ID)
			adapter.swapCursor(null);
	}

	// -------------------------------------------------------------------------
	// more comment
	// -------------------------------------------------------------------------
	private IOnRequestPageListener listener = new IOnRequestPageListener() {

		@Override
		public void onRequestPageListener(int pageIndex) {
			// Each page request uses serverCitizenLetterId, so it depends on updateHeader having
			// found the letter row first.
			CtrlView_Gov.getCitizenLetterComment(view.getContext(), serverCitizenLetterId, pageIndex);
		}
	};

	// -------------------------------------------------------------------------
	// show the comment writer's profile only when chatting with them is allowed
	// -------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is the comment's local _id, aliased as _id in the loader query.
		CitizenLetterComment comment = dba.query_byID(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment()), (int) id);

		if (comment != null && Ctrl_User.isAllowToChat(this, comment.IS_ANONYMOUS, comment.PID))
            Ctrl_Page.dlg_profile(getSupportFragmentManager(), comment.PHID);
	}

}
