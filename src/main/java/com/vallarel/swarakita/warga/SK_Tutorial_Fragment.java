/*
 * Builds one tutorial page as a plain ImageView. The picture is picked by the page index stored in
 * the fragment arguments; create writes that index and onCreateView reads it back.
 */
package com.vallarel.swarakita.warga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of SK_Tutorial_Act: the picture SK_Tutorial_Act.PAGES holds for its page number.
 */
public class SK_Tutorial_Fragment extends Fragment {

    public static final String ARG_PAGE = "page";

    /**
     * The page goes into the arguments, so a page rebuilt by the pager after a restore shows the
     * same picture.
     */
    public static SK_Tutorial_Fragment create(int page) {
        SK_Tutorial_Fragment fragment = new SK_Tutorial_Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView iv = new ImageView(getActivity());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The page number indexes SK_Tutorial_Act.PAGES directly, so it must be from 0 to
        // PAGES.length - 1. getArguments is null for a fragment not made through create.
        iv.setImageResource(SK_Tutorial_Act.PAGES[getArguments().getInt(ARG_PAGE)]);
        return iv;
    }
}
