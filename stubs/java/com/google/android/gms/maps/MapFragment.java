// Stand-in for Google Play services maps (not served by any registry here): an android.app.Fragment that shows a plain light view and
// hands out one GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A plain coloured view; the Play services fragment draws the map itself.
		FrameLayout v = new FrameLayout(inflater.getContext());
		v.setBackgroundColor(0xffe8e4d8);
		return v;
	}

	public GoogleMap getMap() {
		if (mMap == null) {
			mMap = new GoogleMap(this);
		}
		return mMap;
	}
}
