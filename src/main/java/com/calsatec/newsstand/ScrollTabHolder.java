/*
 * Callback pair for pushing a scroll height and reporting scroll events by position.
 */
package com.calsatec.newsstand;

import android.view.View;

public interface ScrollTabHolder {
    public void adjustScroll(int scrollHeight);

    public void onScroll(View view, int position);
}
