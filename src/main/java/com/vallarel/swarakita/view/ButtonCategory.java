/*
 * Builds a compound button from an inflated layout with an icon, a check mark, a title and a
 * count, all hidden at first. Callers reveal each part by setting it: a text or icon shows its
 * view, and a zero or null value hides it again. setState toggles the check mark. Every
 * constructor calls onCreate, which looks the child views up once, so the setters rely on it
 * having run.
 */
package com.vallarel.swarakita.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

@SuppressLint("NewApi")
public class ButtonCategory extends LinearLayout {

	public static int STATE_NORMAL = 0X0001;
	public static int STATE_PRESSED = 0X0002;
	/**
	 * Holds the last value given to setState; values other than the two constants are stored but
	 * change nothing on screen.
	 */
	private int mState = STATE_NORMAL;

	private LayoutInflater inflater;
	private View view;
	private ImageView iv_icon, iv_check;
	private TextView tv_text, tv_count;

	public ButtonCategory(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onCreate();
	}

	public ButtonCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		onCreate();
	}

	public ButtonCategory(Context context) {
		super(context);
		onCreate();
	}

	public void onCreate() {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout makes the inflated children direct content of the button, so
		// the findViewById calls below find them.
		inflater.inflate(R.layout.button_category, this, true);

		iv_icon = (ImageView) findViewById(R.id.icon);
		iv_icon.setVisibility(View.GONE);

		iv_check = (ImageView) findViewById(R.id.check);
		iv_check.setVisibility(View.GONE);

		tv_text = (TextView) findViewById(R.id.title);
		tv_text.setVisibility(View.GONE);
		
		tv_count = (TextView) findViewById(R.id.count);
		tv_count.setVisibility(View.GONE);
	}

	public void setState(final int _STATE) {
		mState = _STATE;

		// Both states use the same background, so only the check mark differs. Unchecked uses
		// INVISIBLE rather than GONE, so the mark keeps its space in the row.
		if (mState == STATE_NORMAL) {
			this.setBackgroundResource(R.drawable.btn_default_bg);
			iv_check.setVisibility(View.INVISIBLE);
		} else if (mState == STATE_PRESSED) {
			this.setBackgroundResource(R.drawable.btn_default_bg);
			iv_check.setVisibility(View.VISIBLE);
		}
	}

	public void setText(final String inText) {
		if (inText == null) {
			tv_text.setVisibility(View.GONE);
		} else {
			tv_text.setVisibility(View.VISIBLE);
			tv_text.setText(inText);
		}
	}
	
	public void setText(final int inText) {
		// Zero means no text and hides the title; any other value is read as a string resource id.
		if (inText == 0) {
			tv_text.setVisibility(View.GONE);
		} else {
			tv_text.setVisibility(View.VISIBLE);
			tv_text.setText(inText);
		}
	}
	
	public void setCount(final int count, String unit) {
		// Count 3 with unit "songs" shows as "(3 songs)", and the count view becomes visible.
		tv_count.setText("(" + count + " " + unit + ")");
		tv_count.setVisibility(View.VISIBLE);
	}

	public void setImageresource(final int inRes) {
		if (inRes == 0) {
			iv_icon.setVisibility(View.GONE);
		} else {
			iv_icon.setVisibility(View.VISIBLE);
			iv_icon.setImageResource(inRes);
		}
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		// Only the icon and title are given the enabled flag; the check mark and count keep their
		// own state.
		super.setEnabled(isEnabled);
		iv_icon.setEnabled(isEnabled);
		tv_text.setEnabled(isEnabled);
	}
}
