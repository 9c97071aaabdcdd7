/*
 * A horizontal AdapterView that does its own scrolling. The offset mCurrentX is a content
 * coordinate, and onLayout turns it into child positions. Touch goes through a GestureDetector,
 * which changes mCurrentX or starts the Scroller and then requests a layout. onLayout applies the
 * scroller, clamps the offset, recycles children that left the window, adds children to fill it,
 * places them, and posts itself again while a scroll is running. A data change only sets a flag
 * that the next layout acts on; an invalidation resets everything.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Horizontal list: lays the adapter's views out left to right, keeps only the visible ones as
 * children (views scrolled out are reused), scrolls by drag and fling, and reports a tap on an
 * item to the OnItemClickListener.
 */
public class HLV extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;

	/** Adapter position of the first child. */
	private int mFirstPosition = 0;
	/** Content x of the first child's left edge and of the last child's right edge. */
	private int mFirstLeft = 0;
	private int mLastRight = 0;
	/** Content x shown at the left edge of the view. */
	private int mCurrentX = 0;
	/** Largest mCurrentX; unknown (MAX_VALUE) until the last item has been laid out. */
	private int mMaxX = Integer.MAX_VALUE;
	private int mSelectedPosition = INVALID_POSITION;
	private boolean mDataChanged = false;

	/**
	 * Views removed by recycle are handed back to the adapter as convertView. Any position may get
	 * any view, so the adapter has to bind every field.
	 */
	private LinkedList<View> mRecycled = new LinkedList<View>();
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
		}
	};

	/**
	 * Posted by onLayout while the scroller runs; each layout moves to the scroller's x for that
	 * moment, which animates the scroll frame by frame.
	 */
	private Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HLV(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the last move reversed, so dragging left gives a positive value and
				// brings content from the right into view. onLayout clamps the result to 0..mMaxX.
				mCurrentX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated for the same reason. mMaxX may still be MAX_VALUE here, in
				// which case onLayout clamps the end once the last item is laid out.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Hit rects and event coordinates are both in this view's coordinates, and
				// children are in position order, so child i is adapter position mFirstPosition +
				// i.
				Rect hit = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hit);
					if (hit.contains((int) e.getX(), (int) e.getY())) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Recycled views are discarded as well, because they were built for the previous adapter or
	 * data.
	 */
	private void reset() {
		removeAllViewsInLayout();
		mRecycled.clear();
		mFirstPosition = 0;
		mFirstLeft = 0;
		mLastRight = 0;
		mCurrentX = 0;
		mMaxX = Integer.MAX_VALUE;
		mDataChanged = false;
		mScroller.forceFinished(true);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		int index = mSelectedPosition - mFirstPosition;
		// Example: selection 7 with first position 5 and three children gives index 2, the third
		// child; selection 9 gives null.
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	/**
	 * Only records the position; scrolling to an item is done with scrollTo.
	 */
	@Override
	public void setSelection(int position) {
		mSelectedPosition = position;
	}

	@Override
	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	/**
	 * Scrolls smoothly until content x sits at the left edge.
	 */
	public void scrollTo(int x) {
		// The Scroller's default duration is used; the steps come from onLayout posting
		// mScrollStep, and a target outside 0..mMaxX is clamped there.
		mScroller.startScroll(mCurrentX, 0, x - mCurrentX, 0);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event, also those a child handles itself.
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}

	private View obtainView(int position, int index) {
		// The oldest recycled view, or null, is offered as convertView; if the adapter returns
		// another view, that one is used.
		View child = mAdapter.getView(position, mRecycled.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Passing true keeps the added child from requesting another layout while this one is in
		// progress. Index -1 appends and 0 prepends.
		addViewInLayout(child, index, params, true);
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
		return child;
	}

	private void recycle(View child) {
		removeViewInLayout(child);
		mRecycled.offer(child);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) return;

		int count = mAdapter.getCount();
		if (mDataChanged) {
			// Rebuilt from the same first position, so a change of the items does not move the
			// list; if the list got shorter than that, it starts over.
			mDataChanged = false;
			while (getChildCount() > 0) {
				recycle(getChildAt(0));
			}
			if (mFirstPosition >= count) {
				mFirstPosition = 0;
				mFirstLeft = 0;
				mCurrentX = 0;
			}
			mLastRight = mFirstLeft;
			// The end is unknown again, because the count or item widths may have changed.
			mMaxX = Integer.MAX_VALUE;
		}

		if (mScroller.computeScrollOffset()) {
			mCurrentX = mScroller.getCurrX();
		}
		if (mCurrentX < 0) {
			mCurrentX = 0;
			mScroller.forceFinished(true);
		}
		// Example: mLastRight 900 with width 400 gives mMaxX 500, so an x of 620 is pulled back to
		// 500 and the fling stops.
		if (mCurrentX > mMaxX) {
			mCurrentX = mMaxX;
			mScroller.forceFinished(true);
		}
		int width = getWidth();

		// drop the children that went out on the left or on the right
		while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mCurrentX) {
			View child = getChildAt(0);
			mFirstLeft += child.getMeasuredWidth();
			mFirstPosition++;
			recycle(child);
		}
		while (getChildCount() > 0 && mLastRight - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mCurrentX + width) {
			View child = getChildAt(getChildCount() - 1);
			mLastRight -= child.getMeasuredWidth();
			recycle(child);
		}
		if (getChildCount() == 0) {
			mLastRight = mFirstLeft;
		}

		// fill up the right side
		while (mLastRight < mCurrentX + width && mFirstPosition + getChildCount() < count) {
			mLastRight += obtainView(mFirstPosition + getChildCount(), -1).getMeasuredWidth();
		}
		// The full width is known only once the last item is a child. mMaxX then lets the last
		// item end flush with the right edge, and is 0 when everything fits.
		if (mFirstPosition + getChildCount() == count) {
			mMaxX = Math.max(0, mLastRight - width);
			if (mCurrentX > mMaxX) {
				mCurrentX = mMaxX;
				mScroller.forceFinished(true);
			}
		}

		// fill up the left side
		while (mFirstLeft > mCurrentX && mFirstPosition > 0) {
			mFirstPosition--;
			mFirstLeft -= obtainView(mFirstPosition, 0).getMeasuredWidth();
		}

		int x = mFirstLeft - mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}

		if (!mScroller.isFinished()) {
			// Posting instead of looping lets one frame be drawn for each scroller step.
			post(mScrollStep);
		}
	}
}
