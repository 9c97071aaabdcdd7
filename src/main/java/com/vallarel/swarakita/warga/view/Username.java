/*
 * Single-line text view that puts icons in front of a name: a verified icon when verState is 1 and
 * a government logo when isGov is set, each built as a span through SpannableUtil.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallarel.swarakita.warga.R;

public class Username extends TextView {
	public Username(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		setAttr(context);
	}
	
	public Username(Context context, AttributeSet attr) {
		super(context, attr);
		setAttr(context);
	}
	
	public Username(Context context) {
		super(context);
		setAttr(context);
	}

	private void setAttr(Context context) {
		setSingleLine();
	}
	
	public void setColor(int color){
		this.setTextColor(color);
	}
	
	public void setName(int verState, String name, int userActiveState, boolean isGov) {
		setText(name);

		appendVerified(verState);
		
		// The logo is prepended after the verified icon, so the result reads logo, space, verified
		// icon, space, name.
		if(isGov) appendGovLogo();
	}
	
	public void appendName(int verState, String name, int activeState) {
		append(name);

		appendVerified(verState);
	}
	
	private void appendGovLogo() {
		Drawable icon = getContext().getResources().getDrawable(R.drawable.verified_gov);
		
		setText(TextUtils.concat(
				SpannableUtil.getSpanIcon(icon), " ",
				getText()
			));
	}
	
	private void appendVerified(int verState) {
		if(verState == 1){
			Drawable icon = getContext().getResources().getDrawable(R.drawable.verified);
			
			setText(TextUtils.concat(
					SpannableUtil.getSpanIcon(icon), " ",
					getText()
				));
		}
	}
	
	public void prepend(CharSequence... text) {
		// Walks the arguments from last to first so they end up in order: prepend("a", "b") on "x"
		// gives "bx" and then "abx".
		for(int idx = text.length-1; idx >= 0; idx--) setText(TextUtils.concat(text[idx], getText()));
	}
}
