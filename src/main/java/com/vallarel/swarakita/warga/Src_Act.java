/*
 * Builds a search screen as a TabPager of three tabs: report and review both use Src_Browse_Frag,
 * told apart by a RefId of 1 or 2 in their arguments, and the third uses Src_Browse_PKL_Frag with
 * RefId 3. Titles, fragment classes and argument bundles are held in three lists matched by index.
 * Leaving by back clears stored pin state through Ctrl_Remover. SearchConfig and SearchListener
 * are nested types for passing search parameters and reporting result counts.
 */
package com.vallarel.swarakita.warga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;

import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Remover;
import com.vallarel.swarakita.warga.view.TabPager;

import java.util.ArrayList;

public class Src_Act extends SK_Act {

    public static final int TAB_ALL = 0;
    public static final int TAB_REPORT = 1;
    public static final int TAB_REVIEW = 2;
    public static final int TAB_PKL = 3;

    private TabPager tabPager;
    private ArrayList<String> tabTitle;
    private ArrayList<Class<? extends Fragment>> tabFrag;
    private ArrayList<Bundle> tabBundle;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.src_act, null);

        tabPager = (TabPager) view.findViewById(R.id.tabPager);

        // The three lists are parallel: entry i of each describes the same tab, so they must keep
        // the same length and order.
        tabTitle = new ArrayList<String>();
        tabTitle.add(getString(R.string.tab_src_report));
        tabTitle.add(getString(R.string.tab_src_review));
        tabTitle.add(getString(R.string.tab_src_pkl));

        tabFrag = new ArrayList<Class<? extends Fragment>>();
        tabFrag.add(Src_Browse_Frag.class);
        tabFrag.add(Src_Browse_Frag.class);
        tabFrag.add(Src_Browse_PKL_Frag.class);

        tabBundle = new ArrayList<Bundle>();
        // Each tab gets its own Bundle instance, since the bundle variable is reassigned instead
        // of reused after being added.
        Bundle bundle = new Bundle();
        bundle.putInt("RefId", 1);
        tabBundle.add(bundle);
        bundle = new Bundle();
        bundle.putInt("RefId", 2);
        tabBundle.add(bundle);
        bundle = new Bundle();
        bundle.putInt("RefId", 3);
        tabBundle.add(bundle);

        // The adapter is set up on the inflated view before that view is handed to SK_Act's
        // setContentView.
        tabPager.setAdapter(1, this, tabTitle, null, tabFrag, tabBundle);
        super.setContentView(view);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Pin removal runs after the default back handling, using the inflated view's context, for
        // ids 4, 1, 2 and 3 in that order.
        super.onBackPressed();
        Ctrl_Remover.remove_pin_src(view.getContext(), 4);
        Ctrl_Remover.remove_pin_src(view.getContext(), 1);
        Ctrl_Remover.remove_pin_src(view.getContext(), 2);
        Ctrl_Remover.remove_pin_src(view.getContext(), 3);
    }

    /**
     * A plain mutable holder of search parameters with no constructor, so unset fields keep Java
     * defaults: 0 for numbers and null for lists and strings.
     */
    public static class SearchConfig{
        public int mode;
        public ArrayList<Integer> cats;
        public ArrayList<Integer> rates;
        public int filterType;
        public double lat;
        public double lng;
        public int page;
        public String operationalDay;
        public String operationalHour;
        public String keyword;
        public double priceFrom;
        public double priceTo;

        public String regionalKeyword;
    }

    /**
     * Callback that receives only the number of results once a search finishes.
     */
    public interface SearchListener{
        public void onSearchFinished(int searchResultSize);
    }
}
