/*
 * Binds each PklFilterObject to one row of pklfilter_listitem: its image resource goes into the
 * ImageView and its text into the TextView. Rows come back through convertView, so both are set
 * again on every call.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the PKL browse screen, each with the filter's icon and label.
 */
class PklFilterAdapter extends ArrayAdapter<PklFilterObject> {

	public PklFilterAdapter(Context context, List<PklFilterObject> items) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.pklfilter_listitem, parent, false);
		}

		PklFilterObject item = getItem(position);
		((ImageView) view.findViewById(R.id.iv)).setImageResource(item.image);
		((TextView) view.findViewById(R.id.tv)).setText(item.text);

		return view;
	}
}
