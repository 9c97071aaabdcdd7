/*
 * Wraps the dialog of every subclass in a vertical layout with an optional title line above a
 * content frame. onCreateDialog builds that layout and installs it through setWrapperView. When
 * DialogFragment later passes the subclass's view to setContentView, the override puts it into
 * vg_content instead of replacing the layout, so tv_title and vg_content are shared by the
 * fragment and its inner dialog.
 */
package com.vallarel.swarakita.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

/**
 * Small dialog fragment with a title line above the content. The content is the view the subclass
 * returns from onCreateView; it is placed under the title instead of replacing it.
 */
public class DlgFrag extends DialogFragment{
	
	private TextView tv_title;
	private FrameLayout vg_content;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = getActivity();
		
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		
		// 16 dp in pixels, cut to an int, for example 48 at density 3.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		tv_title = new TextView(context);
		tv_title.setPadding(padding, padding, padding, 0);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv_title.setTextColor(context.getResources().getColor(R.color.primary));
		// The title line stays hidden until setTitle is called, so a dialog without a title shows
		// only its content.
		tv_title.setVisibility(View.GONE);
		view.addView(tv_title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		vg_content = new FrameLayout(context);
		view.addView(vg_content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		WrapperDialog dialog = new WrapperDialog(context);
		// The window's own title is turned off, so tv_title is the only title shown.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setWrapperView(view);
		return dialog;
	}
	
	/**
	 * onCreateDialog runs before the subclass's onCreateView, so these can be called from there or
	 * after show(); before that the title view is null.
	 */
	public void setTitle(CharSequence title){
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}
	public void setTitle(int resid){
		tv_title.setText(resid);
		tv_title.setVisibility(View.VISIBLE);
	}

	// Dialog whose content view, set by DialogFragment from onCreateView, goes under the title
	class WrapperDialog extends Dialog{

		public WrapperDialog(Context context) {
			super(context);
		}
		public void setWrapperView(View view){
			// super.setContentView skips the override below, which would otherwise put the layout
			// inside its own content frame.
			super.setContentView(view);
		}
		@Override
		public void setContentView(View view) {
			// Clearing first makes a second call replace the earlier content instead of stacking
			// it below.
			vg_content.removeAllViews();
			vg_content.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
	}
	
}
