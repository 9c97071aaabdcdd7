/*
 * Shows the tutorial as a swipeable pager of seven image pages, each page a fragment from
 * SK_Tutorial_Fragment.create. Left and right buttons step through the pages, and refresh, called
 * after every button press and page change, updates arrow visibility and a row of index markers.
 * On the last page the right arrow gives way to a finish button. The IsFromSync extra decides
 * whether finishing goes to the home screen and whether back requires a second press within a time
 * window.
 */
package com.vallarel.swarakita.warga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.function.GeneralFunction;

public class SK_Tutorial_Act extends ActionBarActivity {

    public static final String IS_FROM_SYNC = "IsFromSync";

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private boolean isFromSync;
    /**
     * Array order is page order; NUM_PAGES and the index markers derive from its length, so adding
     * a drawable adds a page and a marker.
     */
    public static final int[] PAGES = new int[]{
            R.drawable.tutorial_1,
            R.drawable.tutorial_2,
            R.drawable.tutorial_3,
            R.drawable.tutorial_4,
            R.drawable.tutorial_5,
            R.drawable.tutorial_6,
            R.drawable.tutorial_7
    };
    private static final int NUM_PAGES = PAGES.length;
    private LinearLayout index;
    private ImageView[] imgIndex;

    private Button btnLeft, btnRight, btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        GeneralFunction.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_tutorial);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Without extras isFromSync keeps its default of false, giving the plain
            // back-navigation behavior.
            isFromSync = bundle.getBoolean(IS_FROM_SYNC, false);
        }

        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Swipes reach refresh through this listener, so arrow and marker state stays in step even
        // without the buttons.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });

        btnLeft = (Button) findViewById(R.id.left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                refresh();
            }
        });
        btnRight = (Button) findViewById(R.id.right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                refresh();
            }
        });
        btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After sync, finishing closes this screen and opens home; otherwise it behaves
                // like back, which for a non-sync launch is the default back behavior.
                if (isFromSync){
                    finish();
                    Ctrl_Page.open_home(SK_Tutorial_Act.this, true);
                }else{
                    onBackPressed();
                }
            }
        });

        if (isFromSync){
            btnNext.setText(getString(R.string.saya_mengerti));
        }else{
            btnNext.setText(getString(R.string.selesai));
        }

        // One marker per page, each with zero width and weight 1 so they split the row equally,
        // with a fixed height of 8 pixels; the selector drawable renders the selected one
        // differently.
        index = (LinearLayout) findViewById(R.id.index);
        imgIndex = new ImageView[NUM_PAGES];
        for (int i=0; i<NUM_PAGES;i++){
            imgIndex[i] = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 8);
            lp.weight = 1;
            imgIndex[i].setLayoutParams(lp);
            imgIndex[i].setImageResource(R.drawable.tutorial_index_selector);
            imgIndex[i].setSelected(false);
            index.addView(imgIndex[i]);
        }
        // The pager starts on page 0, so the first marker is selected and the left arrow hidden;
        // INVISIBLE keeps its space in the layout, while GONE on the finish button removes it.
        imgIndex[0].setSelected(true);

        btnNext.setVisibility(View.GONE);
        btnLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * With 7 pages, item 6 hides the right arrow and shows the finish button; stepping back to
     * item 5 sees the finish button visible, hides it and shows the right arrow again.
     */
    private void refresh(){
        if (mPager.getCurrentItem() == 0)
            btnLeft.setVisibility(View.INVISIBLE);
        else
            btnLeft.setVisibility(View.VISIBLE);

        if (mPager.getCurrentItem() == NUM_PAGES - 1)
            btnRight.setVisibility(View.INVISIBLE);
        else
            btnRight.setVisibility(View.VISIBLE);

        for (int i=0;i<imgIndex.length;i++){
            imgIndex[i].setSelected(false);
        }
        imgIndex[mPager.getCurrentItem()].setSelected(true);


        if (mPager.getCurrentItem() == NUM_PAGES - 1){
            btnNext.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.GONE);
        }else if (btnNext.getVisibility() == View.VISIBLE){
            btnNext.setVisibility(View.GONE);
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // When getMyPID reports -1, the loading screen is opened with no message, putting the
        // startup checks in front of the tutorial.
        if (GeneralFunction.getMyPID(this) == -1)
            Ctrl_Page.open_sk_main(this, false, "");
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SK_Tutorial_Fragment.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    /**
     * Holds the time string of the last back press that showed the warning toast; empty means no
     * press has been recorded yet.
     */
    String lastClickBack = "";

    @Override
    public void onBackPressed() {
        // After sync, back on the last page finishes to home; on earlier pages the first press
        // records the time and shows a warning.
        if (isFromSync){
            if (btnNext.getVisibility() == View.VISIBLE){
                finish();
                Ctrl_Page.open_home(this, true);
            }else if (!lastClickBack.equalsIgnoreCase("") && DateTime.isInRange(lastClickBack, 1)){
                // second back press within the range exits the app
                Ctrl_Page.exit(this);
            }else{
                lastClickBack = DateTime.getCurrentDateandTime();
                Toast.makeText(this, R.string.warning_back, Toast.LENGTH_SHORT).show();
            }
        }else{
            super.onBackPressed();
        }
    }

}
