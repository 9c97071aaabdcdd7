/*
 * Passes every scroll change of this ScrollView to one listener, along with the view itself and
 * the new and old positions. The listener is set after construction and can be cleared again with
 * null.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to a listener.
 */
public class VerbScrollView extends ScrollView {

	public interface ScrollListener {
		void onScrollChanged(View v, int l, int t, int oldl, int oldt);
	}

	private ScrollListener listener;

	public VerbScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(ScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base class handles the scroll first, so the listener sees a view that is already at
		// the new position.
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
