/*
 * A RadioGroup that keeps a single selection across RadioButtons nested at any depth inside the
 * layouts it holds. Each child added is walked recursively, and every RadioButton found gets one
 * shared listener. When a button becomes checked, that listener unchecks the previously active
 * button and passes the new id to the group's listener. Only buttons inside a subtree when that
 * subtree is added get wired up.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class NestedRadioGroup extends RadioGroup
{
    private RadioButton activeButton;
    private CompoundButton.OnCheckedChangeListener mListener;
    private RadioGroup.OnCheckedChangeListener checkListener;

    public NestedRadioGroup(Context context) {
        super(context);
        init();
    }

    public NestedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        mListener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecked events are ignored. The setChecked(false) call below re-enters this
                // listener with false, and that call must not change activeButton.
                if (isChecked) {
                    RadioButton rb = (RadioButton) buttonView;

                    if (activeButton != null) {
                        activeButton.setChecked(false);
                    }
                    activeButton = rb;

                    if (checkListener != null) {
                        // The active button's view id is reported; a button without an id reports
                        // View.NO_ID.
                        checkListener.onCheckedChanged(NestedRadioGroup.this, activeButton.getId());
                    }
                }
            }
        };
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept locally and not passed to super, so this listener hears only the selection changes
        // made through the shared nested listener.
        checkListener = listener;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // super.addView is called first, so the child is attached before its RadioButtons are
        // wired.
        super.addView(child, index, params);
        addOnClickListener(child);
    }

    private void addOnClickListener(View v) {
        if (v instanceof RadioButton) {
            final RadioButton rb = (RadioButton) v;
            rb.setOnCheckedChangeListener(mListener);

            // A button that is already checked becomes active without unchecking the others. If
            // several are pre-checked, the last one walked becomes active and the earlier ones
            // stay checked.
            if (rb.isChecked()) {
                activeButton = rb;
            }
        }
        else if (v instanceof ViewGroup) {
            ViewGroup vGroup = (ViewGroup) v;
            for (int i = 0; i < vGroup.getChildCount(); i++) {
                View v2 = vGroup.getChildAt(i);

                addOnClickListener(v2);
            }
        }
    }

    @Override
    public int getCheckedRadioButtonId() {
        // Answers from activeButton instead of RadioGroup's own record, and returns -1 when no
        // nested button has been checked.
        return (activeButton != null) ? activeButton.getId() : -1;
    }
}
