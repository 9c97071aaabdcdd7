/*
 * Shows one pin photo full-screen with zoom, its title and price, and a paged list of comments
 * that the user can add to. onCreate loads the PinPicture row for the id in the intent, finds the
 * views, and requests the comment count and first comment page through CtrlView_Map. Then init()
 * shows the local photo, or a cached copy while it queues a download and watches for the full
 * file. Comments come through a CursorLoader running getSQL(), and pageIndex raises its row limit
 * by 20 per "more" press. A ContentObserver on the PinPicture table, active between onResume and
 * onStop, reruns refreshView so title, price and count follow database changes.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.db.SQLWrapper;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPictureComment;
import com.vallarel.swarakita.function.DecodeUtils;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.warga.adapter.CommentAdapter;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.core.connection.http.HttpDownload_Service;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.support.FullImageFileObserver;
import com.vallarel.swarakita.warga.type.DownloadFullImageListener;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.view.TwoPaneEmoActivity;
import com.vallarel.swarakita.warga.view.TwoPaneEmoLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class Map_PinPhoto_Act extends TwoPaneEmoActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{
	/**
	 * Intent extra holding the int picture id; without it mPicture stays null and onCreate
	 * finishes the activity.
	 */
	public static final String KEY_PICTURE_ID = "pictureId";

	public static final int LOADER_ID = 1;

	private View view;
	private TwoPaneEmoLayout root;
	
	private ContentObserver obs;
	/**
	 * Zero-based comment page; getSQL loads the newest (pageIndex+1)*20 comments, so page 0 gives
	 * 20 rows and page 1 gives 40.
	 */
	private int pageIndex = 0;
	private IOnRequestPageListener reqPageListener;
	
	private PinPicture mPicture;
	private int mPictureId = 0;
	/**
	 * PIN_PICTURE up to its first dot, e.g. "abc.jpg" gives "abc"; used as the key for comment
	 * count and page requests.
	 */
	private String fileId;
	/**
	 * True when the title is non-empty or the price is non-zero; showComment only toggles
	 * vg_picinfo when this is set.
	 */
	private boolean hasInfo = false;

	private ImageViewTouch ivt;
	private ProgressBar progressBar;

	private ViewGroup vg_picinfo,vg_frag,vgbtn_comment;
	private TextView tv_title,tv_price,tv_commentCount;

	private ListView lv;
	private CommentAdapter adp;
	private ListButton btn_moreComment;
	private EmoEditText etComment;
	private Button btnSend;
	private ImageButton btnEmo;
	
	private FullImageFileObserver imageFileObserver;
	
	/**
	 * Needs onCreate to have found the views and loaded mPicture first.
	 */
	public void init(){
		showComment(false);

		Bitmap bmp = null;
		// First choice is the photo under PATH_EXT_PICTURE, decoded at a requested size of 1280 by
		// 1280; the last two arguments are the ImageViewTouch zoom limits.
		if(mPicture.PIN_PICTURE != null){
			//Get from photo.
			Uri photoUri = Uri.fromFile(new File(SK_Application.PATH_EXT_PICTURE,mPicture.PIN_PICTURE));
			bmp = DecodeUtils.decode(getApplicationContext(), photoUri, 1280, 1280);
			ivt.setImageBitmap(bmp, null, -1f, 5.0F);
		}

		// Null here means either no file name or a failed decode of the local photo.
		if(bmp == null){
			// No file name at all, so there is nothing to show or wait for.
			if(mPicture.PIN_PICTURE == null || mPicture.PIN_PICTURE.equalsIgnoreCase("")){
				ivt.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}else{
				//Get from cache.
				Uri photoUri = Uri.fromFile(new File(SK_Application.PATH_PICTURE,mPicture.PIN_PICTURE));

				// The copy under PATH_PICTURE is shown while the spinner runs until the
				// PATH_EXT_PICTURE file appears.
				bmp = DecodeUtils.decode(getApplicationContext(), photoUri, 1280, 1280);
				ivt.setImageBitmap(bmp);

				progressBar.setVisibility(View.VISIBLE);
				
				try {
					// Pauses the calling thread for one second before the file observer is set up.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Fires with the downloaded file name; the file is read from PATH_EXT_PICTURE, and
				// nothing happens if it is not there.
				imageFileObserver = new FullImageFileObserver(mPicture.PIN_PICTURE,new DownloadFullImageListener() {
					@Override
					public void setOnFinishedDownloadImageListener(String fileName,boolean isThumbnail) {
						final File file = new File(SK_Application.PATH_EXT_PICTURE,fileName);
						if(file.exists()){
							try {
								// The stream is opened here but decoded in the runnable, at full
								// size by BitmapFactory rather than through the 1280 cap used
								// above.
								final InputStream fis = view.getContext().getContentResolver().openInputStream(Uri.fromFile(file));
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										
										progressBar.setVisibility(View.GONE);
										ivt.setImageBitmap(BitmapFactory.decodeStream(fis));

										// Stops the observer once the full image is shown so later
										// callbacks do not redecode it.
										if(imageFileObserver!=null){
											imageFileObserver.stopWatching(); 
										}
									}
								});
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				});
				// Started before the download is queued, so a download that finishes quickly still
				// triggers the callback.
				imageFileObserver.startWatching();
				//Send to download queue.
				HttpDownload_Service.saveDownloadData(view.getContext(), mPicture.PIN_PICTURE, "AddNewPin", 0);
			}
		}else{
			// The local photo decoded, so no download or spinner is needed.
			progressBar.setVisibility(View.GONE);
		}
		
		refreshView();
	}
	
	private void refreshView(){
		// Reads the row again by id instead of trusting the copy held since onCreate; a deleted
		// row closes the screen.
		mPicture = dba.query_byID(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), mPictureId);
		if(mPicture==null){
			//If object not found.
			finish();
		}else{
			boolean hasTitle = false;
			boolean hasPrice = false;

			if(mPicture.PIN_PICTURE_TITLE!=null && !mPicture.PIN_PICTURE_TITLE.equals(""))
				hasTitle = true;
			// A price of 0 counts as no price and hides tv_price.
			if(mPicture.PRICE!=0)
				hasPrice = true;

			if(hasTitle||hasPrice)
				hasInfo = true;
			else
				hasInfo = false;

			if(hasInfo)
				vg_picinfo.setVisibility(View.VISIBLE);
			else
				vg_picinfo.setVisibility(View.GONE);

			if(hasTitle){
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(mPicture.PIN_PICTURE_TITLE);
			}else{
				tv_title.setVisibility(View.GONE);
			}

			if(hasPrice){
				tv_price.setVisibility(View.VISIBLE);
				// Shown as a whole number after "Rp ", e.g. a price of 15000 gives "Rp 15000".
				tv_price.setText("Rp "+(int)mPicture.PRICE);
			}else{
				tv_price.setVisibility(View.GONE);
			}

			tv_commentCount.setText(""+mPicture.COMMENT_COUNT);
		}
	}
	
	public boolean isCommentShown(){
		// The comment pane counts as shown only while vg_frag is VISIBLE.
		return vg_frag.getVisibility()==View.VISIBLE;
	}
	
	/**
	 * The comment pane and the info bar swap places; when hasInfo is false the info bar stays
	 * hidden as refreshView left it.
	 */
	public void showComment(boolean isShown){
		if(isShown){
			vg_frag.setVisibility(View.VISIBLE);
			if(hasInfo)
				vg_picinfo.setVisibility(View.GONE);
		}else{
			vg_frag.setVisibility(View.GONE);
			if(hasInfo)
				vg_picinfo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The inner query takes the newest (pageIndex+1)*20 comments of this picture, joined to the
	 * author through UserProfile_History; the outer query sorts them oldest first. With pageIndex
	 * 1 the limit is 40.
	 */
	public String getSQL(){
		String sql = "SELECT * FROM("
				+ "SELECT "
				+ SQLWrapper.select_bulk("PinPictureComment", new String[][]{{"_id","_id"},{"Comment","Content"},{"CreateDate","CreateDate"},{"OutboxStatus","OutboxStatus"}})
				+ ", " + Ctrl_User.getUserSql("PinPictureComment","IsAnonymous","")
				+ " FROM PinPictureComment,UserProfile,UserProfile_History"
				+ " WHERE PinPictureComment.PinPictureId="+mPictureId
				+ " AND PinPictureComment.ProfileHistoryId = UserProfile_History._id AND UserProfile_History.ProfileId = UserProfile._id"
				+ " ORDER BY PinPictureComment.CreateDate DESC "
				+ " LIMIT "+((pageIndex+1)*20+"")
				+ ") ORDER BY CreateDate ASC";
		return sql;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.map_pinphoto_act, null);
		super.setContentView(view);
		root = (TwoPaneEmoLayout)view.findViewById(R.id.root);
		
		// getExtras() is assumed non-null here.
		if(getIntent().getExtras().containsKey(KEY_PICTURE_ID)){
			mPictureId = getIntent().getExtras().getInt(KEY_PICTURE_ID);
			mPicture = dba.query_byID(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), mPictureId);
		}
		
		if(mPicture==null){
			finish();
		}else{
			//Get Photo ID.
			if(mPicture.PIN_PICTURE != null)
				fileId = mPicture.PIN_PICTURE.split("\\.")[0];
			//Find Controls.
			ivt = (ImageViewTouch)view.findViewById(R.id.ivt);
			progressBar = (ProgressBar)view.findViewById(R.id.progressBar);

			vg_picinfo = (ViewGroup)view.findViewById(R.id.vg_picinfo);
			tv_title = (TextView)view.findViewById(R.id.tv_title); 
			tv_price = (TextView)view.findViewById(R.id.tv_info);
			vgbtn_comment = (ViewGroup)view.findViewById(R.id.vgbtn_comment);
			vgbtn_comment.setOnClickListener(this);
			tv_commentCount = (TextView)view.findViewById(R.id.tvCommentCount);

			vg_frag = (ViewGroup)view.findViewById(R.id.vg_frag);
			btn_moreComment = (ListButton)view.findViewById(R.id.btn_moreComment);
			btn_moreComment.setVisibility(View.GONE);
			btn_moreComment.setOnClickListener(this);
			btn_moreComment.setText(R.string.komentar_lainnya);

			lv = (ListView)view.findViewById(R.id.lv);
			adp = new CommentAdapter(this,null);
			lv.setAdapter(adp);

			etComment = (EmoEditText)view.findViewById(R.id.etComment);
			btnSend = (Button)view.findViewById(R.id.btnSend);
			btnSend.setOnClickListener(this);
			btnEmo = (ImageButton)view.findViewById(R.id.btnEmo);
			
			// Each request pairs a CtrlView_Map fetch for that page with a loader restart, so
			// getSQL is rebuilt with the current pageIndex limit; the parameter shadows the field.
			reqPageListener = new IOnRequestPageListener() {
				@Override
				public void onRequestPageListener(int pageIndex) {
					CtrlView_Map.getPinPictureCommentList(view.getContext(), fileId, pageIndex);
					getSupportLoaderManager().restartLoader(LOADER_ID, null, Map_PinPhoto_Act.this);
				}
			};
			CtrlView_Map.getPinPictureCommentCount(view.getContext(),fileId);
			// Requests page 0 and starts the comment loader.
			reqPageListener.onRequestPageListener(pageIndex);
			// The Handler is created on the main thread, so onChange and refreshView run there.
			obs = new ContentObserver(new Handler()){
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					refreshView();
				}
			};

			// LOADER_ID was already started by the first page request, so initLoader reuses that
			// loader instead of creating another.
			init();
			getSupportLoaderManager().initLoader(LOADER_ID, null, this);
			super.registerViews(root, etComment, btnEmo);
		}
	}
	@Override
	public void onBackPressed(){
		// While the bottom pane of root is shown, back goes to the superclass; otherwise an open
		// comment pane is closed before back leaves the screen.
		if(root.isBottomShown())
			super.onBackPressed();
		else if(isCommentShown()){
			showComment(false);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		if (id == LOADER_ID) {
			String[] uriString = {DBProvider.getUri(new Tbl_PinPictureComment()).toString()};
			// The raw SQL goes in the selection slot and the comment table URI in the
			// selection-args slot of the URI_SQL_QUERY request.
			return new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(), uriString, null);
		}
		return null;
	}
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if(loader.getId()==LOADER_ID){
			adp.swapCursor(cursor);
			// Re-read for a fresh COMMENT_COUNT: with 20 rows loaded out of 35 the more button
			// shows, and with 35 out of 35 it hides.
			mPicture = dba.query_byID(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), mPictureId);
			if(mPicture!=null && adp.getCount() < mPicture.COMMENT_COUNT)
				btn_moreComment.setVisibility(View.VISIBLE);
			else
				btn_moreComment.setVisibility(View.GONE);
		}
	}
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if(loader.getId()==LOADER_ID)
			adp.swapCursor(null);
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(vgbtn_comment)){
			if(isCommentShown())
				showComment(false);
			else
				showComment(true);
		}else if(v.equals(btnSend)){
			// Blank or whitespace-only text shows a warning instead of sending.
			if(etComment.getText().toString().trim().equalsIgnoreCase("")){
				//Notify empty content.
				Toast.makeText(view.getContext(), R.string.warning_empty_comment, Toast.LENGTH_SHORT).show();
			}else{
				if(btnSend.isEnabled()){
					// The button is disabled during the call and re-enabled after it returns, with
					// the input cleared in between.
					btnSend.setEnabled(false);
					CtrlView_Map.commentPinPicture(view.getContext(), mPictureId, etComment.getText().toString(), GeneralFunction.getMyActiveAccount(view.getContext()));
					etComment.setText("");
					btnSend.setEnabled(true);
				}
			}
		}else if(v.equals(btn_moreComment)){
			// The next page raises the limit, so the loader reloads all (pageIndex+1)*20 newest
			// rows, not just the new ones.
			pageIndex++;
			reqPageListener.onRequestPageListener(pageIndex);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(obs!=null) {
			// Unregistering first keeps repeated onResume calls from registering obs twice; false
			// limits it to the exact PinPicture table URI.
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_PinPicture()), false, obs);
		}
		// Runs on every resume, so comments on this picture are marked read each time the screen
		// returns.
		Ctrl_Notif.setPinPictureCommentToRead(this, mPictureId);
	}

	@Override
	public void onStop(){
		super.onStop();
		// obs is still null when onCreate finished early for a missing picture.
		if(obs!=null)
			getContentResolver().unregisterContentObserver(obs);
	}
}
