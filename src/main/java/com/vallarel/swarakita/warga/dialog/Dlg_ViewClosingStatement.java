/*
 * Shows a popup with the closing statement of a report pin, whose local _id arrives in the "RefId"
 * argument. onCreateView looks up the Pin to get its SERVER_ID and asks CtrlView_Map to fetch the
 * statement. setView reads the statement by PinId, plus the author's profile and profile-history
 * rows, and fills the header, pictures, author, date, text, vote counts and the like, dislike and
 * share buttons. A single ContentObserver on the closing-statement and profile-history tables
 * re-runs setView between onResume and onStop. A loading dialog stays up until the statement and
 * both author rows exist, and dismissing it earlier closes the popup.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.DialogInterface;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.ClosingStatement;
import com.vallarel.swarakita.db.model.ClosingStatementPicture;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.model.UserProfileHistory;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatement;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementPicture;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.dialog.DialogFragmentShareToSirklet;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.LoadingDialog;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.Like_Page_Act;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

/**
 * The fragment's own onClick handles only the vg_user row; every other button gets its own
 * anonymous listener.
 */
public class Dlg_ViewClosingStatement extends PopFrag implements View.OnClickListener{

	private View view;
	private ContentObserver obs;
	private DBAccess dba;
	private ClosingStatement closing;
	/**
	 * pinId is the local Pin _id, used to filter statements; the server id is taken from the Pin
	 * row only for requests.
	 */
	private int pinId;
	private UserProfile userProfile;
	/**
	 * profileHistory is kept in a field because onClick opens the profile dialog by its ID.
	 */
	private UserProfileHistory profileHistory;

	private Username username;
	private ProfilePicture pp;
	private TextView tvPos, tvDate, tvLikeCount, tvDislikeCount;
	private ListButton btn_listLike;
	private ImageButton ivDislike,ivLike;
	private ImageButton ivShare;
	private ScrollImages hsv;
	private EmoTextView tvContent;
	private ViewGroup vg_user;
	
	private LoadingDialog loadingDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
		view = getActivity().getLayoutInflater().inflate(R.layout.map_view_closing, null);
		
		dba = new DBAccess(getActivity());
        pinId = getArguments().getInt("RefId");
        
        hsv = (ScrollImages)view.findViewById(R.id.si);
        pp = (ProfilePicture)view.findViewById(R.id.pp);
        username = (Username)view.findViewById(R.id.username);
        tvPos = (TextView)view.findViewById(R.id.tvPos);
        tvDate = (TextView)view.findViewById(R.id.tvDate);
        ivLike = (ImageButton)view.findViewById(R.id.ivLike);
        ivDislike = (ImageButton)view.findViewById(R.id.ivDislike);
        ivShare = (ImageButton)view.findViewById(R.id.ivShare);
        tvLikeCount = (TextView)view.findViewById(R.id.tvLikeCount);
        tvDislikeCount = (TextView)view.findViewById(R.id.tvDislikeCount);
        btn_listLike = (ListButton)view.findViewById(R.id.btnListLike);
        tvContent = (EmoTextView)view.findViewById(R.id.tvContent);
        
        vg_user = (ViewGroup)view.findViewById(R.id.vg_user);
        vg_user.setOnClickListener(this);
        
        loadingDialog = new LoadingDialog(view.getContext());
		loadingDialog.setCanceledOnTouchOutside(false);
		// setView dismisses the dialog only after the statement, profile and history rows are all
		// present, so a load-driven dismissal never closes the popup.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Nothing to show if the statement or its author never loaded
				if(closing == null || userProfile == null) dismiss();
			}
		});
        
        Pin pin = dba.query_byID(Pin.class,DBProvider.getUri(new Tbl_Pin()),pinId);
        // If the pin is not in the local table, no fetch is requested; setView still runs and
        // shows the loading dialog.
        if(pin != null){
	        CtrlView_Map.getPinClosingStatement(view.getContext(), pin.SERVER_ID);
        }
        
        setView();
        
        // The Handler ties onChange to the thread that ran onCreateView, which lets setView update
        // views directly.
        obs = new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                setView();
            }
        };
        
        pp.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The menu is registered only around showContextMenu, so it opens on a tap of the
				// picture and is not left attached afterwards.
				registerForContextMenu(pp);
	        	pp.showContextMenu();
	        	unregisterForContextMenu(pp);
			}
        });
        
		return view;
	}
	
	@Override
    public void onResume(){
        super.onResume();
        // Unregistering first prevents a duplicate registration when onResume repeats without
        // onStop.
        view.getContext().getContentResolver().unregisterContentObserver(obs);
        view.getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_ClosingStatement()), false, obs);
        // Both table URIs feed the same observer; the UserProfile table itself is not observed, so
        // changes there show only when one of these two URIs is notified.
        view.getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile_History()), false, obs);
    }
    
    @Override
    public void onStop(){
        super.onStop();
        view.getContext().getContentResolver().unregisterContentObserver(obs);
    }
	
	private void setView(){
		// Only the first statement row whose PinId matches is shown.
		closing = dba.query_first(ClosingStatement.class, DBProvider.getUri(new Tbl_ClosingStatement()),"PinId = ?",new String[]{String.valueOf(pinId)},null);
		if(closing != null){
			
			// IS_BROKEN equal to 1 selects the broken-variant title span; any other value selects
			// the normal one, and both append the same closing title text.
			if(closing.IS_BROKEN == 1){
				setTitle(SpannableUtil.report_complete_broken(view.getContext(),getTitleSize()));
				appendTitle(" "+getString(R.string.pagetitle_report_close));
            }else{
            	setTitle(SpannableUtil.report_complete(view.getContext(),getTitleSize()));
            	appendTitle(" "+getString(R.string.pagetitle_report_close));
            }
			
			// Pictures are keyed by the statement's own ID, not by pinId.
			ArrayList<ClosingStatementPicture> picArr = dba.query(ClosingStatementPicture.class, DBProvider.getUri(new Tbl_ClosingStatementPicture()), null, "ClosingStatementId = ?", new String[]{String.valueOf(closing.ID)}, null);
			if(picArr != null && picArr.size() > 0){
				hsv.setVisibility(View.VISIBLE);
				ArrayList<String> arr = new ArrayList<String>();
				ArrayList<Integer> obStatus = new ArrayList<Integer>();
				for(int i = 0; i < picArr.size(); i++){
					arr.add(picArr.get(i).PICTURE);
					obStatus.add(picArr.get(i).OUTBOX_STATUS);
				}
				hsv.setImages(arr, obStatus, "AddPinClosingStatement");
			}else{
				hsv.setVisibility(View.GONE);
			}
			
			// PHID and PID link the statement to the author's history row and profile row; both
			// are needed before anything else is filled.
			profileHistory = dba.query_byID(UserProfileHistory.class, DBProvider.getUri(new Tbl_UserProfile_History()), closing.PHID);
	    	userProfile = dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), closing.PID);
	    	if(profileHistory != null && userProfile != null){
	    		if(loadingDialog != null) {
	    			loadingDialog.dismiss();
	    		}
	    		pp.setImagePath(SK_Application.PATH_PICTURE, userProfile.PROFILE_PICTURE, R.drawable.def_pp_male_sirklet);
	    		Ctrl_User.setUsername(username, profileHistory.GOV_INSTITUTE_ID, 1, userProfile.VERIFY, userProfile.ACTIVE_STATUS, userProfile.PROFILE_NAME_ANONYMOUS, userProfile.PROFILE_NAME);
				Ctrl_User.setPosition(tvPos, profileHistory.GOV_INSTITUTE_ID, profileHistory.IS_PTSP, profileHistory.POSITION);
				tvDate.setText(DateTime.getDisplayDate(closing.CREATE_DATE, "dd MMM yyyy, HH:mm"));
				tvContent.setText(closing.CONTENT);
				// The counts are concatenated with an empty string to pass text rather than an int
				// to setText, since an int would be read as a string resource id.
				tvLikeCount.setText(closing.LIKE_COUNT+"");
				tvDislikeCount.setText(closing.DISLIKE_COUNT+"");
				// For example, 3 likes and 1 dislike show the button with %1 replaced by 3 and %2
				// by 1, while 0 and 0 hide it.
				if(closing.LIKE_COUNT + closing.DISLIKE_COUNT > 0){
					btn_listLike.setVisibility(View.VISIBLE);
					btn_listLike.setText(getString(R.string.list_likedislike).replace("%1", String.valueOf(closing.LIKE_COUNT)).replace("%2", String.valueOf(closing.DISLIKE_COUNT)));
				}else{
					btn_listLike.setVisibility(View.GONE);
				}
				// 4 = disliked, 2 = liked
				if(closing.LIKE_STATUS == 4){
					ivDislike.setActivated(true);
					ivLike.setActivated(false);
				}else if(closing.LIKE_STATUS == 2){
					ivDislike.setActivated(false);
					ivLike.setActivated(true);
				}else{
					// Any status other than 4 or 2 leaves both buttons inactive.
					ivDislike.setActivated(false);
					ivLike.setActivated(false);
				}
	       		
	       		// Each listener copies closing.ID into its own field when created, and every
	       		// setView call installs new listeners, so clicks always target the statement from
	       		// the latest render.
	       		btn_listLike.setOnClickListener(new View.OnClickListener() {
	   				int localClosingId = closing.ID;
	   				
	   				@Override
	   				public void onClick(View v) {
	   					Ctrl_Page.open_like_page(view.getContext(), Like_Page_Act.TYPE_PAGE_MAP_PIN_CLOSING, localClosingId);
	   				}
	   			});
	   			
	   			ivDislike.setOnClickListener(new View.OnClickListener() {
	   				int localClosingId = closing.ID;
	   				
	   				@Override
	   				public void onClick(View v) {
	   					CtrlView_Map.dislikePinClosingStatement(view.getContext(), localClosingId);
	   				}
	   			});
	   			ivLike.setOnClickListener(new View.OnClickListener() {
	   				int localClosingId = closing.ID;
	   				
	   				@Override
	   				public void onClick(View v) {
	   					CtrlView_Map.likePinClosingStatement(view.getContext(), localClosingId);
	   				}
	   			});
	   			// The share dialog is given the type value 4, and its confirm callback re-reads
	   			// the Pin at click time; sharing happens only if that pin still exists, using its
	   			// SERVER_ID.
	   			ivShare.setOnClickListener(new View.OnClickListener() {
	   				int localPinId = pinId;
	   				
	   				@Override
	   				public void onClick(View v) {
	   					DialogFragmentShareToSirklet share = new DialogFragmentShareToSirklet();
	   					share.show(view.getContext(), getActivity().getSupportFragmentManager(), 4, new View.OnClickListener() {
	   						@Override
							public void onClick(View v) {
								DBAccess access = dba;
								Uri uri = DBProvider.getUri(new Tbl_Pin());
								Pin pin = access.query_byID(Pin.class,uri,localPinId);
								if(pin != null){
									CtrlView_Others.shareClosedCase(view.getContext(), pin.SERVER_ID);
								}
							}
	   					});
	   				}
	   			});
	    	}else{
	    		// The statement exists but an author row has not arrived yet, so the loading
	    		// dialog remains.
	    		if(loadingDialog != null){
					loadingDialog.show();
				}
	    	}
		}else{
			if(loadingDialog != null){
				loadingDialog.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(vg_user)){
			// The profile dialog is opened with the profile-history row's ID taken from the most
			// recent setView.
			Ctrl_Page.dlg_profile(getActivity().getSupportFragmentManager(), profileHistory.ID);
		}
	}
}
