/*
 * Makes a bold-styled list-row widget by inflating a layout with an optional leading icon, a text
 * label and a trailing arrow, and adding it as the single child of this LinearLayout. Every
 * constructor calls init(), so the child references exist before any setter runs. Click listeners
 * go on the inflated child but report this ListButtonBold as the clicked view. When disabled, the
 * arrow is hidden and this layout intercepts all touches, which keeps them away from the inner
 * child.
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

public class ListButtonBold extends LinearLayout
{
    private ImageView iv;
    private ImageView arrow;
    private TextView tv;

    View view;

    public ListButtonBold(Context context) {
        super(context);

        init();
    }

    public ListButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ListButtonBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The null root drops the layout's own root params, so the child gets default LinearLayout
        // params when it is added below.
        view = inflater.inflate(R.layout.listbuttonbold, null);

        iv = (ImageView) view.findViewById(R.id.lsb_iv);
        // Hidden until setImageResource is called with a drawable.
        iv.setVisibility(View.GONE);
        arrow = (ImageView) view.findViewById(R.id.lsb_detail);
        tv = (TextView) view.findViewById(R.id.lsb_tv);

        addView(view);

        // Comes after the super constructor has read XML attributes, so padding from XML is
        // replaced with zero.
        setPadding(0, 0, 0, 0);
    }

    public void setText(CharSequence text) {
        tv.setText(text);
    }

    public void setText(int resid) {
        tv.setText(resid);
    }

    public void setImageResource(int resId) {
        iv.setImageResource(resId);
        iv.setVisibility(View.VISIBLE);
    }

    public void setImageDetailVisibility(int visibility) {
        arrow.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Clicks land on the inner view, which covers this layout. The wrapper forwards
        // ListButtonBold.this, so callers receive this widget as the clicked view.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                listener.onClick(ListButtonBold.this);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Any visibility set earlier through setImageDetailVisibility is replaced here, because
        // the arrow follows the enabled flag.
        if (enabled) {
            arrow.setVisibility(View.VISIBLE);
        }
        else {
            arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while disabled routes every touch to this layout, so the inner child's
        // click listener never runs.
        if (isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        else {
            return true;
        }
    }
}
