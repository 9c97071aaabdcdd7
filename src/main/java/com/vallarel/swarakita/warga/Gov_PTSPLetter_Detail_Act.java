/*
 * Shows one letter with its comments and lets the letter's owner reply with text and photos.
 * onCreate reads the local letter id from the "RefId" extra. updateHeader then queries that letter
 * together with its writer's profile rows and fills the list header. That query also sets
 * serverPTSPLetterId, ownerPID and postAccount, which the comment footer, the adapter and the
 * server requests rely on. Comments come from a CursorLoader whose raw SQL pages them 20 at a
 * time. Two ContentObservers, registered in onResume and removed in onStop, refresh the header and
 * restart the loader when the observed tables change.
 */
package com.vallarel.swarakita.warga;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.browseFile.IOnImageChosen;
import com.vallarel.swarakita.db.model.PTSPLetterComment;
import com.vallarel.swarakita.db.model.PTSPLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.browseFile.ImageChooserWarga;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.ClosableImageHSV;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.TwoPaneEmoActivity;
import com.vallarel.swarakita.warga.view.TwoPaneEmoLayout;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

public class Gov_PTSPLetter_Detail_Act extends TwoPaneEmoActivity implements
	LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, View.OnClickListener
{

	/**
	 * Column aliases used in the header SQL of updateHeader; the cursor lookups there go by these
	 * names, so the SQL aliases and these constants must stay equal.
	 */
	public static final String ALIAS_LETTER_ID = "_id";
	public static final String ALIAS_LETTER_SERVER_ID = "ServerId";
	public static final String ALIAS_LETTER_CONTENT = "letterContent";
	public static final String ALIAS_CREATE_DATE = "CreateDate";
	public static final String ALIAS_COMMENT_COUNT = "CommentCount";
	public static final String ALIAS_VISIBILITY = "Visibility";
	
	/**
	 * Id of the single comment loader; onCreateLoader, onLoadFinished and onLoaderReset ignore any
	 * other id.
	 */
	private static final int LOADER_ID = 20;
	
	/**
	 * Profile id of the current user, compared with ownerPID to decide whether the reply footer is
	 * shown and which account a comment is posted under.
	 */
	private int myPID;
	private int PTSPLetterId;
	private int ownerPID;
	private int ownerPHID;
	private int postAccount;
	private ScrollImages hsv;
	private CursorAdapter adapter;
	
	private ListView listView;
	private View headerView;
	
	private EmoTextView tvLetterContent;
	private TextView tvDateCreate, tvCommentCount, tvPosition;
	private ListButton btn_moreComment;
	private Username usernameWriter;
	private UserTitle tvUserTitle;
	private ImageButton ivComment;
	private ProfilePicture ppWriter;
	private TwoPaneEmoLayout root;
	private ImageView ivPrivate;
	
	private ViewGroup footer;
	private ClosableImageHSV footerHSV;
	private ImageButton  btnCamera, btnEmo;
	private EmoEditText etComment;
	private Button btnSend;
	
	private ImageChooserWarga imgChooser;
	
	/**
	 * Zero-based page of comments; the loader query takes the newest (pageIndex + 1) * 20 rows.
	 */
	private int pageIndex = 0;
	private int totalComment;
	
	/**
	 * Letter id on the server, read from the ServerId column in updateHeader; it stays 0 until
	 * that query finds the letter row.
	 */
	private int serverPTSPLetterId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The inflated root is kept in the inherited view field and set as the content view only
		// after the loader is started.
		view = this.getLayoutInflater().inflate(R.layout.gov_ptspletter_detail_act, null);
		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);
		myPID = GeneralFunction.getMyPID(this);
		
		// Without extras PTSPLetterId stays 0, and the header query then matches no row.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			PTSPLetterId = bundle.getInt("RefId");
		
		headerView = this.getLayoutInflater().inflate(R.layout.gov_ptspletter_detail_header, null);
		ivPrivate = (ImageView) headerView.findViewById(R.id.ivPrivate);
		tvDateCreate = (TextView) headerView.findViewById(R.id.tvDate);
		hsv = (ScrollImages) headerView.findViewById(R.id.header_si);
		tvLetterContent = (EmoTextView) headerView.findViewById(R.id.tvDesc);
		ppWriter = (ProfilePicture) headerView.findViewById(R.id.pp);
		usernameWriter = (Username) headerView.findViewById(R.id.username);
		tvUserTitle = (UserTitle) headerView.findViewById(R.id.tvUserTitle);
		tvPosition = (TextView) headerView.findViewById(R.id.tvPos);
		ivComment  = (ImageButton) headerView.findViewById(R.id.ivComment);
		tvCommentCount = (TextView) headerView.findViewById(R.id.tvCommentCount);
		btn_moreComment = (ListButton)headerView.findViewById(R.id.btnMoreComment);
		footer = (ViewGroup) view.findViewById(R.id.footer);
		listView = (ListView) view.findViewById(R.id.listView);

		// Must run before the adapter is built and before the server request below, because it
		// fills ownerPID and serverPTSPLetterId.
		updateHeader();

		// The last argument tells the adapter whether the current user owns the letter.
		adapter = new Gov_PTSPLetter_Detail_Adapter(this, null, CursorAdapter.FLAG_AUTO_REQUERY, ownerPID == myPID);	
		listView.addHeaderView(headerView);
		headerView.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Rebuilds the header on the main-thread Handler whenever a registered letter or
		// profile-history URI reports a change.
		letterObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				updateHeader();
			}
		};	
		
		// Restarts the comment loader on change so the list re-runs its SQL with the current
		// pageIndex.
		commentObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getSupportLoaderManager().restartLoader(LOADER_ID, null, Gov_PTSPLetter_Detail_Act.this);
			}
		};
		
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
		setContentView(view);
		
		footerHSV = (ClosableImageHSV) view.findViewById(R.id.footerHSV);
		footerHSV.getAddPhotoView().setOnClickListener(this);
		footerHSV.setVisibility(View.GONE);
		btnCamera = (ImageButton) view.findViewById(R.id.btnCamera);
		btnCamera.setOnClickListener(this);
		btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);
		etComment = (EmoEditText) view.findViewById(R.id.etComment);
		btnSend = (Button) view.findViewById(R.id.btnSend); 
		btnSend.setOnClickListener(this);
		
		super.registerViews(root, etComment, btnEmo);
		// Asks the server for the letter details, using the server id that updateHeader found.
		CtrlView_Gov.getPTSPLetterDetail(view.getContext(), serverPTSPLetterId);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Marks this letter's notifications and its comment notifications as read each time the
		// screen comes to the front.
		Ctrl_Notif.setNotifToRead(view.getContext(), PTSPLetterId, 6);
		Ctrl_Notif.setPTSPLetterCommentToRead(view.getContext(), PTSPLetterId);
		
		// REQUEST NEW COMMENT FROM SERVER
		CtrlView_Gov.getPTSPLetterComment(view.getContext(), serverPTSPLetterId, 0);
	
		// Unregistering first keeps an observer from being registered twice when onResume runs
		// again without a matching onStop.
		if (letterObserver != null) {
			getContentResolver().unregisterContentObserver(letterObserver);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_PTSPLetter()), false, letterObserver);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, letterObserver);
		}
		
		// The comment observer listens to profile-history changes only; changes to the comment
		// rows reach the loader through the table URI passed in onCreateLoader.
		if (commentObserver != null) {
			getContentResolver().unregisterContentObserver(commentObserver);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, commentObserver);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Observers are removed when the screen stops, so no header or loader refresh runs while
		// it is not visible.
		if (letterObserver != null)
			getContentResolver().unregisterContentObserver(letterObserver);
		
		if (commentObserver != null)
			getContentResolver().unregisterContentObserver(commentObserver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears pending outbox entries of the "GetPTSPComment" function for this letter's server
		// id when the user leaves with Back.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(view.getContext(), "GetPTSPComment",
				serverPTSPLetterId);
	}

	
	/**
	 * Both observers are created once in onCreate; the null checks in onResume and onStop guard
	 * against calls that come before that.
	 */
	private ContentObserver letterObserver, commentObserver;
	
	/**
	 * Reads the letter by its local id, joined through its profile history to the writer's
	 * profile, and copies the values into the header views and the owner fields.
	 */
	private void updateHeader()
	{
		// Ctrl_User.getUserSql adds the writer columns, such as PID, ProfileHistoryId and
		// IsAnonymous, that are read further down.
		String sql = "SELECT PTSPLetter._id AS _id, PTSPLetter.ServerId AS ServerId, PTSPLetter.Content AS letterContent, PTSPLetter.CreateDate AS CreateDate, PTSPLetter.CommentCount AS CommentCount, PTSPLetter.Visibility AS Visibility, "
				+ Ctrl_User.getUserSql("PTSPLetter", "IsAnonymous", "")
				+ " FROM PTSPLetter,UserProfile,UserProfile_History WHERE PTSPLetter.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId=UserProfile._id AND PTSPLetter._id = "
				+ PTSPLetterId;
		
		DBAccess dba = new DBAccess(view.getContext());
		Cursor cursor = dba.rawQuery(sql);
		
		// When no row matches, the views and owner fields keep their previous values.
		if (cursor != null && cursor.moveToFirst())
		{
			serverPTSPLetterId = cursor.getInt(cursor.getColumnIndex(ALIAS_LETTER_SERVER_ID));
			
			int visibility = cursor.getInt(cursor.getColumnIndex(ALIAS_VISIBILITY)); 
			// A Visibility of 1 shows the private icon; any other value hides it.
			if (visibility == 1)
				ivPrivate.setVisibility(View.VISIBLE);
			else
				ivPrivate.setVisibility(View.GONE);
			
			// ownerPHID opens the writer's profile dialog, and postAccount is reused as the
			// account when the owner replies.
			ownerPHID = cursor.getInt(cursor.getColumnIndex("ProfileHistoryId"));
			ownerPID = cursor.getInt(cursor.getColumnIndex("PID"));
			postAccount = cursor.getInt(cursor.getColumnIndex("IsAnonymous"));
			
			// Only the letter's writer sees the reply footer; everyone else reads the comments
			// without a way to add one.
			if (ownerPID == GeneralFunction.getMyPID(this))
				footer.setVisibility(View.VISIBLE);
			else
				footer.setVisibility(View.GONE);

			// Pictures are matched on the local letter id, and each picture's outbox status goes
			// to the image strip with it.
			ArrayList<PTSPLetterPicture> pictures = dba.query(PTSPLetterPicture.class, 
				DBProvider.getUri(new Tbl_PTSPLetterPicture()), 
				null, 
				"PTSPId = ?", 
				new String [] { String.valueOf(cursor.getInt(cursor.getColumnIndex(ALIAS_LETTER_ID))) }, 
				null);
			
			// With no pictures the strip is hidden, so the header has no empty image row.
			if (pictures != null && pictures.size() > 0)
			{
				hsv.setVisibility(View.VISIBLE);
				ArrayList<String> pic = new ArrayList<String>();
				ArrayList<Integer> obStatus = new ArrayList<Integer>();
		            
				for (int i = 0; i < pictures.size(); i++) {
					pic.add(pictures.get(i).PICTURE);
					obStatus.add(pictures.get(i).OUTBOX_STATUS);
				}
					
				hsv.setImages(pic, obStatus, "CreatePTSPLetter");
			}
			else
			{
				hsv.setVisibility(View.GONE);
			}
			
			ppWriter.setImagePath(SK_Application.PATH_PICTURE, 
				Ctrl_User.getUserPicture(cursor), 
				Ctrl_User.getDefaultUserPic(cursor));
			Ctrl_User.setUsername(usernameWriter, cursor);
			
			tvLetterContent.setText(cursor.getString(cursor.getColumnIndex(ALIAS_LETTER_CONTENT)));
			tvDateCreate.setText(DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_CREATE_DATE)), "dd MMM yyyy, HH:mm"));
			Ctrl_User.setPosition(tvPosition, cursor);
			
			Ctrl_User.setTitle(getSupportFragmentManager(), 
				tvUserTitle, 
				cursor, 
				true);
			
			// totalComment is the count stored on the letter row; onLoadFinished compares it with
			// the loaded rows to decide whether to show the more button.
			totalComment = cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_COUNT));
			tvCommentCount.setText(totalComment + ""); 
		}
		cursor.close();
	}

	/**
	 * Builds a CursorLoader over a raw SQL query that is sent to DBProvider.URI_SQL_QUERY.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		CursorLoader loader = null;

		if (id == LOADER_ID)
		{	
			// newest comments first, limited per page, then shown oldest first
			String sql = "SELECT * FROM(SELECT PTSPComment._id AS _id, PTSPComment.Content AS CommentContent, PTSPComment.CreateDate AS CommentCreateDate, PTSPComment.HelpStatus AS VoteStatus, PTSPComment.OutboxStatus AS OutboxStatus, "
					+ Ctrl_User.getUserSql("PTSPComment", "IsAnonymous", "")
					+ " FROM PTSPComment,UserProfile,UserProfile_History WHERE PTSPComment.PTSPLetterId=" + PTSPLetterId
					+ " AND PTSPComment.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id ORDER BY PTSPComment.CreateDate DESC  LIMIT "
					+ (pageIndex + 1) * 20 + ") ORDER BY CommentCreateDate ASC";

			// The comment table URI goes in the selection-args slot, apparently so the provider
			// can link the query to that table for change notification.
			String [] tables = new String[1];
			tables[0] = DBProvider.getUri(new Tbl_PTSPLetterComment()).toString();
			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, tables, null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{		
		// Each load replaces the adapter cursor; the more button shows only while the letter's
		// comment count exceeds the rows on screen, for example 45 against 20.
		if (loader.getId() == LOADER_ID)
		{
			adapter.swapCursor(data);
			
			if (totalComment > adapter.getCount())
			{
				btn_moreComment.setVisibility(View.VISIBLE);
				btn_moreComment.setImageResource(R.drawable.ic_more);
				btn_moreComment.setText(R.string.komentar_lainnya);
			}
			else
			{
				btn_moreComment.setVisibility(View.GONE);			
			}
			// Re-enables the button that onClick disables, so more than one page request cannot be
			// pending at once.
			btn_moreComment.setEnabled(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		if (loader.getId() == LOADER_ID)
			adapter.swapCursor(null);
	}

	@Override //list item
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		// The list row id is the comment's local _id, since the loader SQL aliases PTSPComment._id
		// to _id.
		PTSPLetterComment comment = dba.query_byID(PTSPLetterComment.class, 
				DBProvider.getUri(new Tbl_PTSPLetterComment()),
				(int) id);

		if (comment != null)
		{
			// The profile dialog opens only when Ctrl_User.isAllowToChat permits it for this
			// comment's anonymity flag and writer.
			boolean isAllowToChat = Ctrl_User.isAllowToChat(this, comment.IS_ANONYMOUS, comment.PID);

			if (isAllowToChat)
				Ctrl_Page.dlg_profile(getSupportFragmentManager(), comment.PHID);
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view.equals(btnSend))
		{
			String content = etComment.getEmoText();
			// Empty or whitespace-only text is rejected with a toast, and nothing is sent.
			if (content.trim().equalsIgnoreCase(""))
			{
				Toast.makeText(view.getContext(), R.string.warning_empty_reply_ptspletter, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The button is disabled while the comment is handed to CtrlView_Gov and enabled again
			// afterwards, which blocks a repeat tap during the call.
			if (btnSend.isEnabled())
			{
				btnSend.setEnabled(false);

				// The owner replies with the account value read from the letter's IsAnonymous
				// column. Others use their current active account, though the footer is hidden for
				// them anyway.
				if (ownerPID == myPID)
				{
					CtrlView_Gov.commentPTSPLetter(		
							view.getContext(), 
							PTSPLetterId,
							postAccount,
							content,
							footerHSV.getPhotoNamelist());
				}
				else
				{	
					CtrlView_Gov.commentPTSPLetter(	
							view.getContext(), 
							PTSPLetterId,
							GeneralFunction.getMyActiveAccount(view.getContext()),
							content,
							footerHSV.getPhotoNamelist());
				}	
				
				// After sending, the text, the chosen photos and the photo strip are reset, and
				// the camera icon goes back to its closed state.
				etComment.setText("");
				footerHSV.clear();
				footerHSV.setVisibility(View.GONE);
				btnCamera.setImageResource(R.drawable.ic_camera);
				btnSend.setEnabled(true);
			}		
		}
		else if (view.equals(btnCamera))
		{
			// The camera button toggles the photo strip, and its icon shows whether the strip is
			// open.
			if (footerHSV.getVisibility() == View.VISIBLE)
			{
				footerHSV.setVisibility(View.GONE);			
				btnCamera.setImageResource(R.drawable.ic_camera);
			}
			else
			{
				footerHSV.setVisibility(View.VISIBLE);
				btnCamera.setImageResource(R.drawable.ic_minimize);
			}
		}
		else if (view.equals(headerView))
		{
			// Tapping the header opens the writer's profile only when postAccount is 1.
			if (postAccount == 1)
				Ctrl_Page.dlg_profile(getSupportFragmentManager(), ownerPHID);
		}
		else if (view.equals(tvUserTitle))
		{
			Ctrl_Page.dlg_title_table(getSupportFragmentManager());
		}
		else if (view.equals(btn_moreComment))
		{
			// Disabled until onLoadFinished runs. The next page is derived from the rows already
			// shown: 20 rows give pageIndex 1 and 35 rows also give 1, so the loader asks for 40.
			// That page is fetched from the server while the local list reloads.
			btn_moreComment.setEnabled(false);

			// REQUEST MORE COMMENT FROM SERVER
			pageIndex = adapter.getCount() / 20;
			CtrlView_Gov.getPTSPLetterComment(view.getContext(), serverPTSPLetterId, pageIndex);

			getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
		}
		else if (view.equals(footerHSV.getAddPhotoView()))
		{
			// The callback adds each chosen image's file path to the footer photo strip.
			IOnImageChosen listener = new IOnImageChosen() {
				@Override
				public void onImageChosen(int requestCode, int resultCode, String filePath) {
					footerHSV.addPhoto(filePath);
				}
			};
			
			imgChooser = new ImageChooserWarga(this);
			
			// Thumbnails are written under the app picture path at 300 by 400 before the chooser
			// opens.
			imgChooser.getImageChooser().enableThumbnail(SK_Application.PATH_PICTURE, 300, 400);
			imgChooser.getImageChooser().chooseImage(GeneralFunction.getFileName(view.getContext()), 
				3, 
				listener);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful results are passed on to the image chooser; cancelled picks leave the
		// strip unchanged.
		if (resultCode == RESULT_OK)
		{
			if (imgChooser != null)
			{
				if (imgChooser.getImageChooser() != null)
					imgChooser.getImageChooser().onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
