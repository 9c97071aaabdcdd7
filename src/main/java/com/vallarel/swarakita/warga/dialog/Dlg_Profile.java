/*
 * Shows a profile card for one user profile history id passed in the arguments under KEY_PHID.
 * invalidate looks up the history record, then the profile it points at, then the region named by
 * its institute id, and shows the chat and institute buttons only when those records allow. The
 * two buttons open pages through Ctrl_Page using the loaded records.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.Region;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.model.UserProfileHistory;
import com.vallarel.swarakita.db.tables.Tbl_Region;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.dialog.DlgFrag;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.Username;

public class Dlg_Profile extends DlgFrag implements View.OnClickListener{
	/**
	 * Argument key for the UserProfileHistory id, which must be set before onCreateView runs.
	 */
	public static final String KEY_PHID = "profileHistoryID";
	private ProfilePicture pp;
	private Username tv_name;
	private TextView tv_desc;
	private ImageView iv_divider;
	private ViewGroup btn_chat;
	private ViewGroup btn_gov;
	
	private Context mContext;
	private View view;
	private DBAccess dba;
	private UserProfile profile;
	private UserProfileHistory profileHistory;
	private int phid;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = getActivity().getLayoutInflater().inflate(R.layout.dlg_profile, null);
		mContext = view.getContext();
		dba = new DBAccess(mContext);
		
		pp = (ProfilePicture) view.findViewById(R.id.pp);
		tv_name = (Username) view.findViewById(R.id.tv_name);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		iv_divider = (ImageView) view.findViewById(R.id.iv_divider);
		btn_chat = (ViewGroup) view.findViewById(R.id.btn_chat);
		btn_chat.setOnClickListener(this);
		btn_gov = (ViewGroup) view.findViewById(R.id.btn_gov);
		btn_gov.setOnClickListener(this);
		
		// Without the key, dismiss is requested but the method continues, so invalidate runs with
		// phid left at 0.
		if (getArguments().containsKey(Dlg_Profile.KEY_PHID)){
			phid = getArguments().getInt(Dlg_Profile.KEY_PHID);
		} else {
			dismiss();
		}
		
		invalidate();
		return view;
	}
	
	/**
	 * Hides both buttons first, so each call starts from hidden and shows only what the loaded
	 * records allow. If the history or the profile is not found, only the buttons change and the
	 * rest of the card stays as inflated.
	 */
	public void invalidate(){
		btn_chat.setVisibility(View.GONE);
		btn_gov.setVisibility(View.GONE);
		profileHistory = dba.query_byID(UserProfileHistory.class, DBProvider.getUri(new Tbl_UserProfile_History()), phid);
		if (profileHistory != null){
			profile = dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), profileHistory.PID);
			
			if (profile != null){
				// Chat is offered only for another user's profile whose ACTIVE_STATUS is 1.
				if (profile.ID != GeneralFunction.getMyPID(mContext) &&
						profile.ACTIVE_STATUS == 1)
					btn_chat.setVisibility(View.VISIBLE);
				pp.setImagePath(SK_Application.PATH_PICTURE, profile.PROFILE_PICTURE, R.drawable.def_pp_male_sirklet);	
				
				// A GOV_INSTITUTE_ID of 0 means no institute. Otherwise the description shows the
				// position, followed by a comma and the region name when that region exists.
				if (profileHistory.GOV_INSTITUTE_ID != 0){
					btn_gov.setVisibility(View.VISIBLE);
					btn_gov.setOnClickListener(this);
					
					tv_name.setName(profile.VERIFY, profile.PROFILE_NAME, profile.ACTIVE_STATUS, true);
					
					tv_desc.setVisibility(View.VISIBLE);
					tv_desc.setText(profileHistory.POSITION);
					Region region = dba.query_byID(Region.class, DBProvider.getUri(new Tbl_Region()), profileHistory.GOV_INSTITUTE_ID);
					if (region != null)
						tv_desc.append(", "+region.NAME);
				} else {
					tv_name.setName(profile.VERIFY, profile.PROFILE_NAME, profile.ACTIVE_STATUS, false);
					
					tv_desc.setVisibility(View.GONE);
					// The divider is hidden only when neither button shows, and btn_gov is always
					// hidden in this branch.
					if (btn_chat.getVisibility() == View.GONE)
						iv_divider.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// profile and profileHistory stay null when invalidate found nothing, and in that case
		// these taps do nothing.
		if (v.equals(btn_chat)){
			if (profile != null)
				Ctrl_Page.open_ChatRoom(getActivity(), profile.ID);
		} else if (v.equals(btn_gov)){
			if (profileHistory != null)
				Ctrl_Page.open_Gov_Trc_Act(mContext, profileHistory.GOV_INSTITUTE_ID);
		}
	}

}
