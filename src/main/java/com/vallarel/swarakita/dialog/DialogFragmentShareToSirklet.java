/*
 * Shows a two-button warning before sharing, choosing the message by republishType: 1, 2, 3 and 4
 * select the Anc, Report, Review and CloseCase texts. Any other value leaves the message empty, so
 * the text area stays hidden. The first button's listener does nothing, so it only closes the
 * dialog. The second button runs the caller's onClickListener.
 */
package com.vallarel.swarakita.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.vallarel.swarakitashared.R;

@TargetApi(12)
public class DialogFragmentShareToSirklet {
	private DialogFragmentWarning dialogFragmentWarning = new DialogFragmentWarning();
	
	public void show(Context context, FragmentManager fm, int republishType, OnClickListener onClickListener){
		OnClickListener lBtn1 = new OnClickListener() {
			@Override
			public void onClick(View v) {}
		};
			String str = "";
			if(republishType == 1){
				str =  context.getString(R.string.warningShare_Anc);
			} else if (republishType == 4){
				str =  context.getString(R.string.warningShare_CloseCase);
			} else if (republishType == 2){
				str =  context.getString(R.string.warningShare_Report);
			} else if (republishType == 3){
				str =  context.getString(R.string.warningShare_Review);
			}
		dialogFragmentWarning.show2Btn(fm, context.getString(R.string.warning), str, context.getString(R.string.batal), lBtn1, context.getString(R.string.share), onClickListener);
	}

}
