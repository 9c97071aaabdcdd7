/*
 * Abstract Fragment base that stores the holder to notify and its own tab position through
 * setters; onScroll does nothing by default, and subclasses implement adjustScroll.
 */
package com.calsatec.newsstand;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class ScrollTabHolderFragment extends Fragment implements
        ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;
    protected int mPosition;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    public void setFragPosition(int position){
        this.mPosition = position;
    }

    @Override
    public void onScroll(View view, int position) {

    }
}
