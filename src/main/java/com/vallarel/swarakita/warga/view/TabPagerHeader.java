/*
 * A single tab header that inflates tab_pager_header into itself and shows an optional drawable
 * icon, an upper-cased title and a notification badge; TabPager creates these headers and uses the
 * enabled state to mark the active tab.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.function.GeneralFunction;

public class TabPagerHeader extends LinearLayout {
	private LayoutInflater inflater;
	private ImageView iv_icon, iv_notif;
	private TextView tv_title;
	
	private String tabIcon, tabTitle;
	
	public TabPagerHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreate();
	}
	
	public TabPagerHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate();
	}
	
	public TabPagerHeader(Context context) {
		super(context);
		onCreate();
	}
	
	public void onCreate(){
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tab_pager_header, this, true);
        
        iv_icon = (ImageView) findViewById(R.id.icon);
        iv_notif = (ImageView) findViewById(R.id.iv_notif);
        tv_title = (TextView) findViewById(R.id.title);
	}
	
	public void setContent(String inIcon, String inTitle){
		tabIcon = inIcon;
		tabTitle = inTitle;
		
		// The icon is looked up by resource name; a null name hides the icon view, and a null
		// title hides the title rather than showing empty text.
		iv_icon.setImageResource(GeneralFunction.getResId(tabIcon, R.drawable.class));
		if(inIcon == null) iv_icon.setVisibility(View.GONE);
		else iv_icon.setVisibility(View.VISIBLE);
		
		if(inTitle == null) tv_title.setVisibility(View.GONE);
		else{
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(inTitle.toUpperCase());
		}
	}
	
	@Override
	public void setEnabled(boolean isEnabled){
		super.setEnabled(isEnabled);
		
		iv_icon.setEnabled(isEnabled);
		tv_title.setEnabled(isEnabled);
		
		// Disabled means active: the icon switches to the drawable named with an _active suffix
		// when that lookup returns something other than -1, otherwise the current image stays, and
		// enabling restores the base icon.
		if(isEnabled) iv_icon.setImageResource(GeneralFunction.getResId(tabIcon, R.drawable.class));
		else{
			if(GeneralFunction.getResId(tabIcon+"_active", R.drawable.class) != -1){
				iv_icon.setImageResource(GeneralFunction.getResId((tabIcon+"_active"), R.drawable.class));
			}
		}
	}
	
	public void setNotifVisibility(int visibility){
		iv_notif.setVisibility(visibility);
	}
}
