/*
 * A LinearLayout that inflates the sk_checkbox layout, with an icon and text, and toggles a
 * checked flag on tap. The icon is swapped to match the flag whenever setChecked runs.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallarel.swarakita.warga.R;

public class SK_Checkbox extends LinearLayout {
	
	private Context context;
	private View view;
	private ImageView imageView;
	private EmoTextView textView;
	/**
	 * Starts false, but the icon keeps the layout's default until setChecked is called for the
	 * first time.
	 */
	private boolean isChecked;

	public SK_Checkbox(final Context context) {
		super(context);
		this.context = context;
		onCreate();
	}
	
	public SK_Checkbox(final Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        onCreate();
    }

    public SK_Checkbox(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        onCreate();
    }
    
    private void onCreate(){
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	view = inflater.inflate(R.layout.sk_checkbox, null);
    	
    	imageView = (ImageView) view.findViewById(R.id.imageView);
    	textView = (EmoTextView) view.findViewById(R.id.textView);
    	
    	// The listener is on the inflated child rather than on this layout, so taps reach it
    	// through the child.
    	view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setChecked(!isChecked);
			}
		});
    	
    	addView(view);
    }
    
    public void setText(String text){
    	this.textView.setText(text);
    }
    
    /**
     * Sets the state and icon without notifying anyone; callers read the state back through
     * isChecked.
     */
    public void setChecked(boolean isChecked){
    	this.isChecked = isChecked;
    	changeImage();
    }
    
    private void changeImage(){
    	if (isChecked) {
			imageView.setImageResource(R.drawable.ic_cb_checked);
		} else {
			imageView.setImageResource(R.drawable.ic_rb_unchecked);
		}
    }
    
    public boolean isChecked() {
		return isChecked;
	}
}
