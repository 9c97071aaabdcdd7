/*
 * Lists government institutions from a database Cursor. getView inflates and caches each row view,
 * positions the shared cursor, then shows the picture (with a default), a notification marker
 * before the name, and the address followed by the phone number. When showBtnFollow was set at
 * construction, a follow button is shown. Its icon follows IsFollowing, and it is disabled while
 * OutboxStatus is 1. Clicking it opens a two-button warning dialog whose confirm action calls
 * CtrlView_Gov.GovFollow with the row's id.
 */
package com.vallarel.swarakita.warga.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.SpannableUtil;

public class GovAdapter extends CursorAdapter {
	/**
	 * CursorAdapter requires _id. IsFollowing and OutboxStatus are read only when showBtnFollow is
	 * true.
	 */
	public static final String ALIAS_ID 			= "_id";
	public static final String ALIAS_NAME 			= "name";
	public static final String ALIAS_ADDRESS 		= "addr";
	public static final String ALIAS_PHONE 			= "phoneNum";
	public static final String ALIAS_PICTURE 		= "picture";
	public static final String ALIAS_OUTBOX_STATUS	= "OutboxStatus";
	public static final String ALIAS_IS_FOLLOWING 	= "IsFollowing";
	
	private FragmentManager fragMgr;
	/**
	 * Fixed at construction; when false, the follow-related columns are never read and the button
	 * is hidden.
	 */
	private boolean showBtnFollow = false;
	
	public GovAdapter(FragmentActivity context, Cursor c, boolean showBtnFollow) {
		super(context, c, CursorAdapter.FLAG_AUTO_REQUERY);
		fragMgr = context.getSupportFragmentManager();
		this.showBtnFollow = showBtnFollow;
	}
	
	public static class ViewHolder {
		private ProfilePicture pp;
		private TextView tvGov, tvGovAddr;
		private Button btnFlw;
	}
	
	
	/**
	 * Not reached, because getView is overridden and never calls it.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.gov_listitem, null);
			
			holder = new ViewHolder();
			holder.pp = (ProfilePicture) v.findViewById(R.id.pp);
			holder.tvGov = (TextView) v.findViewById(R.id.tvGov);
			holder.tvGovAddr = (TextView ) v.findViewById(R.id.tvGovAddr);
			holder.btnFlw = (Button) v.findViewById(R.id.btnFlw);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// cursor and c are the same object, so this single move positions both.
		final Cursor cursor = this.getCursor();
		cursor.moveToPosition(position);
		Cursor c = this.getCursor();
		// Declared final so that the click listener below can capture it.
		final int govId = c.getInt(c.getColumnIndex(ALIAS_ID));
		String govName = c.getString(c.getColumnIndex(ALIAS_NAME));
		String govAddr = c.getString(c.getColumnIndex(ALIAS_ADDRESS));
		String govPhone = c.getString(c.getColumnIndex(ALIAS_PHONE));
		
		holder.pp.setImagePath(SK_Application.PATH_PICTURE, c.getString(c.getColumnIndex(ALIAS_PICTURE)), R.drawable.def_gov);
		
		// cek gov menerima laporan
		boolean hasNotif = Ctrl_Notif.isGovHasNotif(mContext, govId);
		
		// set the text
		holder.tvGov.setText("");
		holder.tvGov.append(SpannableUtil.newNotif(mContext, hasNotif)); // add notif dulu disisi kiri sblm nama GOV
		if (govName != null) {
			holder.tvGov.append(govName);
		}
		// setText replaces any old address; a phone number is joined with ". ", so address A and
		// phone P display as "A. P".
		holder.tvGovAddr.setText(govAddr);
		if (govPhone != null) {
			holder.tvGovAddr.append(". "+ govPhone);
		}		
		
		
		if(showBtnFollow) {
			// A value of 1 shows the unfollow icon and sets the button activated; any other value
			// shows the follow icon.
			int isFollowing = cursor.getInt(cursor.getColumnIndex(ALIAS_IS_FOLLOWING));
			
			holder.btnFlw.setVisibility(View.VISIBLE);
			if(isFollowing == 1){
				holder.btnFlw.setText(SpannableUtil.getSpanIcon(mContext.getResources(), R.drawable.ic_unfollow));
				holder.btnFlw.setActivated(true);
			}else{
				holder.btnFlw.setText(SpannableUtil.getSpanIcon(mContext.getResources(), R.drawable.ic_follow));
				holder.btnFlw.setActivated(false);
			}
			// Each bind sets a new listener, replacing the one left on a recycled button.
			holder.btnFlw.setOnClickListener(new View.OnClickListener() {						
				// Holds this row's id, so a click acts on the right institution even after the
				// shared cursor has moved to another row.
				int loc_govId = govId; // make local value to handle listener when its contain global value
				@Override
				public void onClick(View v) {
					// declare listener for button
					final View.OnClickListener listenerBatal = new View.OnClickListener() {				
						@Override
						public void onClick(View v) {															
							// Cancel does nothing; the dialog just closes.
							return;
						}
					};
				
					final View.OnClickListener listenerBerhenti = new View.OnClickListener() {				
						@Override
						public void onClick(View v) {			
							// Runs only when the user confirms in the warning dialog.
							CtrlView_Gov.GovFollow(v.getContext(), loc_govId);
						}
					};
					
					DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
					dialogWarning.show2Btn(fragMgr,
							v.getContext().getString(R.string.warning),
							v.getContext().getString(R.string.warningUnFollowGov),
							v.getContext().getString(R.string.batal),
							listenerBatal,
							v.getContext().getString(R.string.berhenti),
							listenerBerhenti);				
				}
			});
			
			
			// process button follow, based on outbox status	
			final int outboxStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_OUTBOX_STATUS));
			// Disabled while OutboxStatus is 1; both branches set the state because the view may
			// be recycled.
			if (outboxStatus == 1) {
				holder.btnFlw.setEnabled(false);				
			}else{
				holder.btnFlw.setEnabled(true);	
			}
			
		}else{
			// Hidden when follow controls are off, so IsFollowing and OutboxStatus are not needed
			// in the cursor.
			holder.btnFlw.setVisibility(View.GONE);
		}
		

		return v;
	}
	
}
