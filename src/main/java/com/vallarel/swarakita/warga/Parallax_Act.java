/*
 * Base activity for a collapsing header above a tab strip and a ViewPager. Subclasses assign
 * mPagerAdapter and register a ScrollTabHolder for each page. A page reports its scrolling through
 * onScroll, which slides mHeader upward by at most min_header_height pixels and moves and fades
 * mHeaderTitle toward vToolbar by the same ratio. When a page is selected, its holder receives the
 * header's visible height through adjustScroll so that its content lines up with the header.
 */
package com.vallarel.swarakita.warga;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.flavienlaurent.notboringactionbar.AlphaForegroundColorSpan;
import com.calsatec.newsstand.ScrollTabHolder;
import com.nineoldandroids.view.ViewHelper;
import com.vallarel.swarakita.view.ScalePicture;

public class Parallax_Act extends SK_Act implements ScrollTabHolder, ViewPager.OnPageChangeListener {
    /**
     * A single interpolator shared by all instances. It turns the linear collapse ratio into an
     * eased movement for the title.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();

//    Views
    protected ScalePicture mHeaderPicture;
    protected TextView mHeaderTitle;
    protected PagerSlidingTabStrip mPagerSlidingTabStrip;
    protected ViewPager mViewPager;

    private View mHeader;

    private TypedValue mTypedValue = new TypedValue();
    protected PagerAdapter mPagerAdapter;
    private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
    private SpannableString mSpannableString;

    private int mMinHeaderHeight;
    private int mHeaderHeight;
    private int mMinHeaderTranslation;
    private int mActionBarHeight;

    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mMinHeaderTranslation is negative, so header translations run from 0 down to
        // -mMinHeaderHeight. mHeaderHeight is what getScrollY counts for the list's first item.
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        mMinHeaderTranslation = -mMinHeaderHeight;

        setContentView(R.layout.parallax_act);

        mHeaderPicture = (ScalePicture) findViewById(R.id.header_picture);
        mHeaderTitle = (TextView) findViewById(R.id.header_title);
        mHeaderTitle.setVisibility(View.GONE);

        mHeader = vContent.findViewById(R.id.header);

        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side alive, so neighbouring pages keep their scroll position and
        // holders.
        mViewPager.setOffscreenPageLimit(1);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        mPagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.fontSizeMedium1));
        mPagerSlidingTabStrip.setTextColorResource(R.color.text_white_prim);
        mPagerSlidingTabStrip.setTabBackground(R.color.tab_header_bg);
        mPagerSlidingTabStrip.setIndicatorColorResource(R.color.tab_header_indicator);
        mPagerSlidingTabStrip.setUnderlineColorResource(R.color.tab_header_indicator);

        mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(0xffffffff);

        // The action bar icon starts fully transparent.
        ViewHelper.setAlpha(getActionBarIconView(), 0f);
    }

    /*** View Pager ***/

    @Override
    public void adjustScroll(int scrollHeight) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // mPagerAdapter must be assigned by the subclass before a page is selected. A position
        // with no registered holder is skipped.
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
        ScrollTabHolder currentHolder = scrollTabHolders.get(position);

        if (currentHolder != null && mHeader != null) {
            // The height passed is the header height plus its negative translation, which is the
            // part still visible. For example, a height of 300 with a translation of -100 passes
            // 200.
            currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper
                    .getTranslationY(mHeader)));
        }
    }

    @Override
    public void onScroll(View view, int position) {
        // Scroll reports from pages that are not showing are ignored, so only the visible page
        // moves the header.
        if (mViewPager.getCurrentItem() == position) {
            int scrollY = 0;

            if (view instanceof AbsListView)
                scrollY = getScrollY((AbsListView) view);
            else if (view instanceof ScrollView)
                scrollY = ((ScrollView) view).getScrollY();

            // The translation is capped at mMinHeaderTranslation. With min_header_height 100,
            // scrollY 40 gives -40, and scrollY 250 gives -100.
            ViewHelper.setTranslationY(mHeader, Math.max(-scrollY, mMinHeaderTranslation));
            // The ratio measures how far the header has collapsed: -40 / -100 gives 0.4. Clamping
            // keeps it between 0 and 1.
            float ratio = clamp(ViewHelper.getTranslationY(mHeader) / mMinHeaderTranslation, 0.0f, 1.0f);
            interpolate(mHeaderTitle, vToolbar, sSmoothInterpolator.getInterpolation(ratio));

            // Both alphas fall as the header collapses. At ratio 0.4 the background alpha is (int)
            // 38.4 = 38 and the text alpha is (int) 153.0 = 153.
            int bgALpha = (int) (64.0f * (1 - ratio));
            mHeaderTitle.setBackgroundColor(Color.argb(bgALpha, 0, 0, 0));

            int textAlpha = (int) ((1 - ratio) * 255);
            mHeaderTitle.setTextColor(Color.argb(textAlpha, 255, 255, 255));
        }
    }

    /**
     * Estimates the pixel scroll offset of a list from its first visible child, assuming every row
     * has that child's height. Once the first visible position is 1 or more, mHeaderHeight is
     * added for the header item at position 0. Example: position 3, child height 50, top -20 and
     * header 300 give 20 + 150 + 300 = 470. An empty list returns 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null)
            return 0;

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1)
            headerHeight = mHeaderHeight;

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Limits value to the range from the second argument to the third. It takes the minimum with
     * the third argument, then the maximum with the second, so clamp(1.3f, 0f, 1f) returns 1.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Moves view1 vertically by the given fraction of the distance between the two views' vertical
     * centres, which equals 0.5 times the difference of their top-plus-bottom sums. The header's
     * current translation is subtracted from the result before it is applied.
     */
    private void interpolate(View view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);

        float translationY = 0.5F * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));

        ViewHelper.setTranslationY(view1, translationY - ViewHelper.getTranslationY(mHeader));
    }

    /**
     * Fills the rect with the view's layout bounds relative to its parent. A null view gives an
     * empty rect at 0,0, so interpolate still gets numbers.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        if(view == null)
            rect.set(0, 0, 0, 0);
        else
            rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

        return rect;
    }

    /**
     * The toolbar height is cached after the first call; 0 means it has not been read yet.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int getActionBarHeight() {
        if (mActionBarHeight != 0)
            return mActionBarHeight;

        mActionBarHeight = (int) getResources().getDimension(R.dimen.toolbarHeight);

        return mActionBarHeight;
    }

    /**
     * Subclasses fill mScrollTabHolders by page position, which is what onPageSelected reads.
     * storeItem and onPageChanged record the fragments and the current page, so getCurrFrag
     * returns null until the current position has been stored.
     */
    public abstract class PagerAdapter extends FragmentPagerAdapter {
        protected SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
        private int mPage;
        private SparseArrayCompat<Fragment> mFrags;
        protected ScrollTabHolder mListener;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
            mFrags = new SparseArrayCompat<>();
        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }

        public Fragment getCurrFrag() {
            return mFrags.get(mPage);
        }

        public void onPageChanged(int position) {
            mPage = position;
        }

        public void storeItem(int position, Fragment fragment) {
            mFrags.put(position, fragment);
        }
    }

    /**
     * Rebuilds the title text as a span carrying the given alpha and sets it as the support action
     * bar title.
     */
    private void setTitleAlpha(float alpha) {
        mAlphaForegroundColorSpan.setAlpha(alpha);
        mSpannableString = new SpannableString(mHeaderTitle.getText());
        mSpannableString.setSpan(mAlphaForegroundColorSpan, 0, mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(mSpannableString);
    }

    /**
     * Looks for the platform icon id first and falls back to the app's own home id. The result may
     * still be null if neither view exists.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ImageView getActionBarIconView() {
        ImageView result = (ImageView) findViewById(android.R.id.icon);
        if (result == null) {
            result = (ImageView) findViewById(R.id.home);
        }

        return result;
    }
}
