/*
 * Makes a list-row widget by inflating a layout with an optional leading icon, a text label and a
 * trailing arrow, and adding it as the single child of this LinearLayout. Every constructor runs
 * init(), so the child references are set before any setter can use them. Click listeners are
 * attached to the inflated child, and callbacks receive this ListButton as the source view.
 * Disabling the widget hides the arrow and makes this layout take every touch, so the inner child
 * never sees it.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

public class ListButton extends LinearLayout
{
    private ImageView iv;
    private ImageView arrow;
    private TextView tv;

    View view;

    public ListButton(Context context) {
        super(context);

        init();
    }

    public ListButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ListButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null root, the layout's own root layout params are dropped, and addView below
        // gives the child default LinearLayout params.
        view = inflater.inflate(R.layout.listbutton, null);

        iv = (ImageView) view.findViewById(R.id.lsb_iv);
        // The icon stays hidden until setImageResource supplies a drawable.
        iv.setVisibility(View.GONE);
        arrow = (ImageView) view.findViewById(R.id.lsb_detail);
        tv = (TextView) view.findViewById(R.id.lsb_tv);

        addView(view);

        // Runs after the super constructor has applied XML attributes, so any padding set in XML
        // is replaced with zero.
        setPadding(0, 0, 0, 0);
    }

    public void setText(CharSequence text) {
        tv.setText(text);
    }

    public void setText(int resid) {
        tv.setText(resid);
    }

    /**
     * Setting any image also makes the icon visible; nothing here hides it again.
     */
    public void setImageResource(int resId) {
        iv.setImageResource(resId);
        iv.setVisibility(View.VISIBLE);
    }

    public void setImageDetailVisibility(int visibility) {
        arrow.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The inner view covers this layout and receives the clicks, so the listener goes on it.
        // The wrapper passes ListButton.this, so callers see this widget and not the inflated
        // child.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                listener.onClick(ListButton.this);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The arrow follows the enabled state, so this overwrites any visibility set earlier
        // through setImageDetailVisibility.
        if (enabled) {
            arrow.setVisibility(View.VISIBLE);
        }
        else {
            arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, returning true diverts every touch from the inner view to this layout,
        // so the inner click listener does not fire.
        if (isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        else {
            return true;
        }
    }
}
