/*
 * Compound view that inflates a menu icon and a notification badge directly into itself. setActive
 * swaps the icon between its active and normal drawables. setNewNotif shows or hides the badge,
 * which starts hidden.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallarel.swarakitashared.R;

public class NotifView extends LinearLayout
{
    private ImageView vIcon;
    private ImageView vNotif;

    public NotifView(Context context) {
        super(context);
        init();
    }

    public NotifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotifView(Context context, AttributeSet attrs, int defStyle) {
        // Passes 0 instead of defStyle, so no default style attribute is applied.
        super(context, attrs, 0);
        init();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's views under this view, so the findViewById calls
        // below look them up on this view.
        inflater.inflate(R.layout.action_recent, this, true);

        vIcon = (ImageView) findViewById(R.id.iv);
        vNotif = (ImageView) findViewById(R.id.iv_notif);

        vNotif.setVisibility(View.GONE);
    }

    public void setActive(boolean isActive) {
        if (isActive) {
            vIcon.setImageResource(R.drawable.ic_menu_recent_active);
        }
        else {
            vIcon.setImageResource(R.drawable.ic_menu_recent);
        }
    }

    public void setNewNotif(boolean anyNewNotif) {
        if (anyNewNotif) {
            vNotif.setVisibility(View.VISIBLE);
        }
        else {
            vNotif.setVisibility(View.GONE);
        }
    }
}
