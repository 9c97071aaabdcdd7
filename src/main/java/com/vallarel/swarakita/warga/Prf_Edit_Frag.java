/*
 * Redraws the profile tab from the locally stored profile and config. While a matching request
 * waits in the service outbox, it shows progress bars in place of the edit controls. One content
 * observer on the profile table redraws the whole tab, and a second on the config table redraws
 * only the email section; both are registered in onResume and removed in onStop. refreshView loads
 * the profile into the user field, which refreshEmailButton and onClick read afterwards. Clicks
 * copy the PIN, queue an email verification or open one of two edit popups, and activity results
 * go to the popup opened last.
 */
package com.vallarel.swarakita.warga;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.db.model.Config;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.db.tables.Tbl_Svc_Outbox;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Prf;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.PF_Prf_AnonymousEdit;
import com.vallarel.swarakita.warga.dialog.PF_Prf_VallarelEdit;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.Username;

/**
 * Profile edit tab. The anonymous and vallarel profile cards, the PIN and the email validation
 * state are redrawn from the local profile, config and outbox tables.
 */
public class Prf_Edit_Frag extends Fragment implements View.OnClickListener {
	
	/**
	 * Root view; its context serves the database access and the content resolver calls.
	 */
	private View view;
	private DBAccess dba;
	/**
	 * The edit popup shown last, shared by both edit buttons. It blocks a second popup while
	 * visible and receives forwarded activity results.
	 */
	private PopFrag openedPopFrag;
	private ContentObserver obs, obsEmailVal;
	
	//0. User
	private UserProfile user;
	
	//1. Edit
	private ProgressBar pb_editAnonymous, pb_editVallarel;
	private ImageButton btn_editAnonymous, btn_editVallarel;
	
	//2. Profil Anonymous
	private ProfilePicture pp_anonymous;
	private ProgressBar pb_anonymous;
	private TextView tv_anonymous;
	
	//3. Profil Vallarel
	private ProfilePicture pp_vallarel;
	private ProgressBar pb_vallarel;
	private TextView tv_vallarel;
	
	//4. Keterangan Vallarel
	private TextView tv_fullname_info, tv_pin;
	private Button btn_pinCopy;
	
	//5. Email
	private Button btn_emailVal;
	private ProgressBar pb_emailVal;
	private TextView tvEmailInvalidWarning;
	private TextView tv_email;
	private EmoTextView etv_email;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.prf_edit_frag, null);
		dba = new DBAccess(view.getContext());
		
		//1. Edit
		pb_editAnonymous = (ProgressBar) view.findViewById(R.id.pb_editAnonymous);
		pb_editVallarel = (ProgressBar) view.findViewById(R.id.pb_editVallarel);
		btn_editAnonymous = (ImageButton) view.findViewById(R.id.btn_editAnonymous);
		btn_editAnonymous.setOnClickListener(this);
		
		//2. Profil Anonymous
		pp_anonymous = (ProfilePicture) view.findViewById(R.id.pp_anonymous);
		pb_anonymous = (ProgressBar) view.findViewById(R.id.pb_anonymous);
		tv_anonymous = (Username) view.findViewById(R.id.tv_anonymous);
		
		//3. Profil Vallarel
		btn_editVallarel = (ImageButton) view.findViewById(R.id.btn_editVallarel);
		btn_editVallarel.setOnClickListener(this);
		pp_vallarel = (ProfilePicture) view.findViewById(R.id.pp_vallarel);
		pb_vallarel = (ProgressBar) view.findViewById(R.id.pb_vallarel);
		tv_vallarel = (Username) view.findViewById(R.id.tv_vallarel);
		
		//4. Keterangan Vallarel
		tv_fullname_info = (TextView) view.findViewById(R.id.tv_fullname_info);
		tv_pin = (TextView) view.findViewById(R.id.tv_pin);
		btn_pinCopy = (Button) view.findViewById(R.id.btn_pinCopy);
		btn_pinCopy.setOnClickListener(this);
		
		//5. Email
		tv_email = (TextView) view.findViewById(R.id.tv_email);
		etv_email = (EmoTextView) view.findViewById(R.id.etv_email);
		btn_emailVal = (Button) view.findViewById(R.id.btn_emailVal);
		btn_emailVal.setOnClickListener(this);
		pb_emailVal = (ProgressBar) view.findViewById(R.id.pb_emailVal);
		tvEmailInvalidWarning = (TextView) view.findViewById(R.id.tvEmailInvalidWarning);
				
		// Handlers are created on the thread running onCreateView; isAdded stops redraws after the
		// fragment is detached.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if(isAdded()) {
					refreshView();
				}
			}
		};
		//0. Email validation listener
		obsEmailVal = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if(isAdded()) {
					refreshEmailButton();
				}
			}
		};
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// refreshView must run first because it loads user; it also calls refreshEmailButton
		// itself, so the email section is drawn twice here.
		refreshView();
		refreshEmailButton();
		
		// Unregistering before registering keeps repeated resumes from leaving two registrations
		// of the same observer.
		if(obs != null) view.getContext().getContentResolver().unregisterContentObserver(obs);
		if(obs != null) view.getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_UserProfile()), false, obs);
		if(obsEmailVal != null) view.getContext().getContentResolver().unregisterContentObserver(obsEmailVal);
		if(obsEmailVal != null) view.getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Config()), false, obsEmailVal);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// With both observers removed, table changes made while the fragment is stopped cause no
		// redraws; onResume redraws everything anyway.
		if(obs != null) view.getContext().getContentResolver().unregisterContentObserver(obs);
		if(obsEmailVal != null) view.getContext().getContentResolver().unregisterContentObserver(obsEmailVal);
	}
	
	private void refreshView() {
		// Reloaded on every call, so the cards follow the latest stored profile.
		user = GeneralFunction.getMyProfile(view.getContext());
		if(user != null) {
			//4. Keterangan Vallarel
			//4a. Full Name info
			if(user.VERIFY == 1) {
				tv_fullname_info.setText(R.string.prf_vallarel_verified_info);
			}else{
				tv_fullname_info.setText(R.string.prf_vallarel_notverified_info);
			}
			
			//2. Profil Anonymous
			pp_anonymous.setImagePath(SK_Application.PATH_PICTURE, user.PROFILE_PICTURE_ANONYMOUS, R.drawable.def_pp_male_sk);
			// The spinner appears only when a picture name is set and an UpdateProfilePictureAnon
			// row for this user's ID is still in the outbox. For example, a user with ID 7 and an
			// outbox row (UpdateProfilePictureAnon, "7") sees the spinner.
			if(user.PROFILE_PICTURE_ANONYMOUS != null && !user.PROFILE_PICTURE_ANONYMOUS.equalsIgnoreCase("")) {
				if(!dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), "ServerFunction = ? AND ReferenceId = ?", new String[]{"UpdateProfilePictureAnon", user.ID+""})) {
					pb_anonymous.setVisibility(View.VISIBLE);
				}else{
					pb_anonymous.setVisibility(View.GONE);
				}
			}else{
				pb_anonymous.setVisibility(View.GONE);
			}
			// An empty anonymous name is shown as a dash.
			if(user.PROFILE_NAME_ANONYMOUS.equals("")) tv_anonymous.setText("-"); else tv_anonymous.setText(user.PROFILE_NAME_ANONYMOUS);
			
			//3. Profil Vallarel
			pp_vallarel.setImagePath(SK_Application.PATH_PICTURE, user.PROFILE_PICTURE, R.drawable.def_pp_male_sirklet);
			if(user.PROFILE_PICTURE != null && !user.PROFILE_PICTURE.equalsIgnoreCase("")) {
				if(!dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), "ServerFunction = ? AND ReferenceId = ?", new String[]{"UpdateProfilePicture", user.ID+""})) {
					pb_vallarel.setVisibility(View.VISIBLE);
				}else{
					pb_vallarel.setVisibility(View.GONE);
				}
			}else{
				pb_vallarel.setVisibility(View.GONE);
			}
			tv_vallarel.setText(user.PROFILE_NAME);
			
			//4d. Kode PIN
			tv_pin.setText(user.PIN.toUpperCase());
		}		
		// Without a profile nothing below runs, so the edit controls and the email section keep
		// whatever state they had.
		if(user == null) return;
		
		//1. Edit
		if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), "ServerFunction = ? AND ReferenceId = ?", new String[]{"UpdateProfilePictureAnon", user.ID+""}) &&
				dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), "ServerFunction = ?", new String[]{"EditAnonymousProfile"})) {
			pb_editAnonymous.setVisibility(View.GONE);
			btn_editAnonymous.setVisibility(View.VISIBLE);
		}else{
			pb_editAnonymous.setVisibility(View.VISIBLE);
			btn_editAnonymous.setVisibility(View.GONE);
		}
		// Same rule for the vallarel profile, using UpdateProfilePicture and EditSkyProfile.
		if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), "ServerFunction = ? AND ReferenceId = ?", new String[]{"UpdateProfilePicture", user.ID+""}) &&
			dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), "ServerFunction = ?", new String[]{"EditSkyProfile"}))
		{
			pb_editVallarel.setVisibility(View.GONE);
			btn_editVallarel.setVisibility(View.VISIBLE);
		}else{
			pb_editVallarel.setVisibility(View.VISIBLE);
			btn_editVallarel.setVisibility(View.GONE);
		}
		
		// Redraws the email section with the profile just loaded.
		refreshEmailButton();
	}
	
	/**
	 * Relies on user set by refreshView and returns early until then.
	 */
	private void refreshEmailButton() {
		//5. Status Emailnya
		if(user == null) return;
		// A null or empty email takes the final branch, which shows a dash.
		if(user.PROFILE_EMAIL != null && !user.PROFILE_EMAIL.equalsIgnoreCase("")) {
			etv_email.setText(user.PROFILE_EMAIL);
			tv_email.setText(user.PROFILE_EMAIL);
			
			// Only the first config row is consulted.
			Config config = dba.query_first(Config.class, DBProvider.getUri(new Tbl_Config()), null, null, null);
			if(config != null) {
				// Any EMAIL_VALIDATION value other than 0 takes the validated branch, which shows
				// the styled text and hides the button.
				if(config.EMAIL_VALIDATION == 0) { //misal email belom prnah tervalidasi
					tvEmailInvalidWarning.setVisibility(View.VISIBLE);
					etv_email.setVisibility(View.GONE);
					tv_email.setVisibility(View.VISIBLE);
					btn_emailVal.setVisibility(View.VISIBLE);
					
					// The button stays disabled, with the spinner, for as long as any
					// RequestVerificationEmail row sits in the outbox, whatever its reference.
					if(dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), "ServerFunction = ? ", new String[]{"RequestVerificationEmail"})) { // not in outbox
						btn_emailVal.setEnabled(true);
						pb_emailVal.setVisibility(View.GONE);
						
					}else{ // on going work to server
						btn_emailVal.setEnabled(false);
						pb_emailVal.setVisibility(View.VISIBLE);
					}
					
				}else { //misal email sudah pernah tervalidasi
					tvEmailInvalidWarning.setVisibility(View.GONE);
					etv_email.setVisibility(View.VISIBLE);
					tv_email.setVisibility(View.GONE);
					btn_emailVal.setVisibility(View.GONE);
					pb_emailVal.setVisibility(View.GONE);
					
				}
				
			}else { //config is null
				// This branch leaves btn_emailVal and pb_emailVal as they were.
				tvEmailInvalidWarning.setVisibility(View.GONE);
				etv_email.setVisibility(View.GONE);
				tv_email.setVisibility(View.VISIBLE);
			}
			
		}else { //misal email gak ada
			tvEmailInvalidWarning.setVisibility(View.GONE);
			tv_email.setText("-");
			etv_email.setVisibility(View.GONE);
			tv_email.setVisibility(View.VISIBLE);
			btn_emailVal.setVisibility(View.GONE);
			pb_emailVal.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Buttons are matched by the clicked view against the stored fields.
		if(v.equals(btn_pinCopy)) {
			// Nothing is copied until a profile has been loaded.
			if(user == null) return;
			ClipboardManager mgr = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = ClipData.newPlainText("SIRKLET PIN", user.PIN);
			mgr.setPrimaryClip(data);
			
			Toast.makeText(getActivity(), getString(R.string.prf_pinCopied), Toast.LENGTH_SHORT).show();
			
		}else if(v.equals(btn_emailVal)) {
			// Redraws at once instead of waiting for the config observer, so the outbox query
			// decides right away whether the button is disabled.
			CtrlView_Prf.requestVerificationEmail(view.getContext()); 
			refreshEmailButton();
			
			// show warning message as dialog
			DialogFragmentWarning dialogFragment = new DialogFragmentWarning();
			dialogFragment.show1Btn(getFragmentManager(), getString(R.string.perhatian), getString(R.string.prf_emailValidate_info), getString(R.string.close), 
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				}
			);
			
		}else if(v.equals(btn_editAnonymous)) {
			// A new popup opens only when none has been shown or the last one is no longer
			// visible, so a double tap does not stack two. Because both edit buttons share the
			// field, an open anonymous popup also blocks the vallarel one.
			if(openedPopFrag == null || !openedPopFrag.isVisible()) {
				openedPopFrag = new PF_Prf_AnonymousEdit();
				openedPopFrag.show(getFragmentManager(), "");
			}
			
		}else if(v.equals(btn_editVallarel)) {
			if(openedPopFrag == null || !openedPopFrag.isVisible()) {
				openedPopFrag = new PF_Prf_VallarelEdit();
				openedPopFrag.show(getFragmentManager(), "");
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to the popup opened last, even if it has since been closed.
		if(openedPopFrag != null) openedPopFrag.onActivityResult(requestCode, resultCode, data);
	}
	
}
