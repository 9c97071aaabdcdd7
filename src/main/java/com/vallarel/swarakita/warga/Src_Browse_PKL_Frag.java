/*
 * Lists five fixed browse options, each with an icon and a title, and opens the matching detail
 * screen when one is tapped. The list order decides which filter type each position opens, so rows
 * and the click mapping must change together.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Src_Browse_PKL_Frag extends Fragment implements AdapterView.OnItemClickListener
{

	private View view;
	private ListView listView;
	private List<PklFilterObject> list;
	private PklFilterAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{

		view = inflater.inflate(R.layout.src_browse_pkl_frag, null);

		//====================================================================
		listView = (ListView)view.findViewById(R.id.listView);
		//====================================================================

		list = new ArrayList<PklFilterObject>();

		// Row order here is nearest, newest, popular, POI, favorites. onItemClick relies on this
		// order.
		PklFilterObject obj = new PklFilterObject();
		obj.image = R.drawable.ic_pkl_terdekat;
		obj.text = getString(R.string.src_filter_terdekat);
		list.add(obj);
		
		PklFilterObject obj1 = new PklFilterObject();
		obj1.image = R.drawable.ic_pkl_terbaru;
		obj1.text = getString(R.string.src_filter_terbaru);
		list.add(obj1);

		PklFilterObject obj2 = new PklFilterObject();
		obj2.image = R.drawable.ic_pkl_terpopuler;
		obj2.text = getString(R.string.src_filter_terpopuler);
		list.add(obj2);
		
		PklFilterObject obj3 = new PklFilterObject();
		obj3.image = R.drawable.ic_pkl_poi;
		obj3.text = getString(R.string.src_filter_poi);
		list.add(obj3);
		
		PklFilterObject obj4 = new PklFilterObject();
		obj4.image = R.drawable.ic_pkl_fav;
		obj4.text = getString(R.string.src_filter_favorit);
		list.add(obj4);


		adapter = new PklFilterAdapter(view.getContext(), list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		return view;
	}


	public void onItemClick(AdapterView<?> parent, View view, int which, long id) 
	{
		// Positions map to filter types as 0→3, 1→1, 2→2 and 4→4. Position 3 opens the separate
		// POI screen instead of a filter type.
		if(which == 0)
			Ctrl_Page.open_src_pkl_detail(this.view.getContext(), 3);
		else if(which == 1)
			Ctrl_Page.open_src_pkl_detail(this.view.getContext(), 1);
		else if(which == 2)
			Ctrl_Page.open_src_pkl_detail(this.view.getContext(), 2);
		else if(which == 3)
			Ctrl_Page.open_src_poi_detail(this.view.getContext());
		else if(which == 4)
			Ctrl_Page.open_src_pkl_detail(this.view.getContext(), 4);
		
		
	}

}
