/*
 * Shows a small text popup below an anchor view, sized to its text and closed by a touch outside
 * it. The constructor inflates and configures the window, setText fills it, and toggleShow
 * switches between shown and dismissed.
 */
package com.vallarel.swarakita.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

public class PopupText extends PopupWindow{
	
	private Context mContext;
	private View view;
	private TextView tv;
	
	public PopupText(Context context) {
		super(context);
		
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popup_text, null);
		tv = (TextView) view.findViewById(R.id.tv); 
		
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);

		// An empty BitmapDrawable draws nothing, but a non-null background lets outside touches
		// dismiss the popup on older Android releases.
		setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
	}
	
	public void setText(CharSequence arg){
		tv.setText(arg);
	}
	
	public void show(View anchor){
		// With zero offsets the popup sits right below the anchor's bottom-left corner.
		showAsDropDown(anchor,0,0);
	}
	
	public void toggleShow(View anchor){
		if(isShowing())
			dismiss();
		else
			show(anchor);
	}
	
}
