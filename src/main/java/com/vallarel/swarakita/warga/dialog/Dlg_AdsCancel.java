/*
 * Builds a two-button confirm dialog on the shared warning layout. The third button is hidden, the
 * message goes into content1, and one click handler serves both buttons. Any click dismisses the
 * dialog first; only yes then finishes the activity that hosts it.
 */
package com.vallarel.swarakita.warga.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallarel.swarakita.dialog.DlgFrag;
import com.vallarel.swarakita.warga.R;

/**
 * Asks whether to leave an ad whose diamonds are not claimed yet. "No" only closes this dialog,
 * "yes" also closes the ad screen. Same look and button order as the DialogFragmentWarning
 * cancel warnings.
 */
public class Dlg_AdsCancel extends DlgFrag implements View.OnClickListener{
	private View view;
	private Button btn_no;
	private Button btn_yes;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dialog_fragment_warning, null);
		setTitle(R.string.warning);
		
		TextView tv_content = (TextView) view.findViewById(R.id.content1);
		tv_content.setText(R.string.ads_cancel_warning);
		tv_content.setVisibility(View.VISIBLE);
		
		btn_no = (Button) view.findViewById(R.id.button1);
		btn_no.setVisibility(View.VISIBLE);
		btn_no.setText(R.string.no);
		btn_no.setOnClickListener(this);
		
		btn_yes = (Button) view.findViewById(R.id.button2);
		btn_yes.setVisibility(View.VISIBLE);
		btn_yes.setText(R.string.yes);
		btn_yes.setOnClickListener(this);
		
		// Hiding the third button leaves only no and yes.
		view.findViewById(R.id.button3).setVisibility(View.GONE);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The view is compared with btn_yes, so any other view, including no, only closes the
		// dialog.
		if (v.equals(btn_yes)) {
			getActivity().finish();
		}
	}
}
