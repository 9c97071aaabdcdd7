/*
 * Pager adapter that creates each tab's fragment by reflection from a list of classes and hands it
 * the Bundle at the same position. It remembers each created instance so getChild can return it.
 */
package com.vallarel.swarakita.warga.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class TabPageAdapter extends FragmentPagerAdapter {
    
    private ArrayList<Class<? extends Fragment>> arrFrag;
    private Fragment[] arrActiveFrag;
    private ArrayList<Bundle> extras;
    
    public TabPageAdapter(FragmentManager fm, ArrayList<Class<? extends Fragment>> inFrag, ArrayList<Bundle> inExtras) {
            super(fm);
            // The array is sized once from inFrag, and extras needs at least as many entries or
            // getItem throws IndexOutOfBoundsException.
            arrActiveFrag = new Fragment[inFrag.size()];
            arrFrag = inFrag;
            extras = inExtras;
    }
    
    @Override
    public Fragment getItem(int position) {
            Fragment r = null;
            if(position>=0 && position<arrFrag.size()){
                    try {
                            // newInstance needs an accessible no-argument constructor; on failure
                            // the error is printed and null is returned, as for an out-of-range
                            // position.
                            r = arrFrag.get(position).newInstance();
                            r.setArguments(extras.get(position));
                            arrActiveFrag[position] = r;
                    } catch (InstantiationException e) {
                    	e.printStackTrace();
                    } catch (IllegalAccessException e) {
                    	e.printStackTrace();
                    }
            }
            return r;
    }
    
    /**
     * Returns null for a position whose getItem has not run; FragmentPagerAdapter calls getItem
     * only when the FragmentManager holds no fragment for that position.
     */
    public Fragment getChild(int pos){
            return arrActiveFrag[pos];
    }

    @Override
    public int getCount() {
        return arrFrag.size();
    }

}
