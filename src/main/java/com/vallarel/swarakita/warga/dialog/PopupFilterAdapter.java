/*
 * Draws each Filter of the map filter dialog as a row. The icon is looked up by resource name at
 * runtime, the label comes through SpannableUtil, and the check picture follows isActive. Rows
 * come back through convertView, so all three are set again on every call.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.view.SpannableUtil;

import java.util.ArrayList;

/**
 * Category rows of Dlg_MapFilter: icon, name and a check that shows Filter.isActive. The dialog
 * flips isActive on a click and calls notifyDataSetChanged.
 */
class PopupFilterAdapter extends ArrayAdapter<Filter> {

	public PopupFilterAdapter(Context context, ArrayList<Filter> filters) {
		// Resource id 0 is passed because getView inflates popupfilter_listitem itself.
		super(context, 0, filters);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.popupfilter_listitem, parent, false);
		}

		Filter filter = getItem(position);

		// name holds the category CODE. Icon and text are looked up by it the same way as in
		// MCategoryAdapter; without an ic_subcat_<CODE> drawable the row has no icon.
		int iconResID = getContext().getResources().getIdentifier(
				"drawable/ic_subcat_" + filter.name, null, getContext().getPackageName());
		ImageView iv_subcat = (ImageView) view.findViewById(R.id.iv_subcat);
		if (iconResID != 0)
			iv_subcat.setImageResource(iconResID);
		else
			iv_subcat.setImageDrawable(null);

		((TextView) view.findViewById(R.id.tv_subcat)).setText(SpannableUtil.getCategoryString(getContext(), filter.name));

		// Same checked / unchecked pictures as SK_Checkbox.
		((ImageView) view.findViewById(R.id.iv_check)).setImageResource(
				filter.isActive ? R.drawable.ic_cb_checked : R.drawable.ic_rb_unchecked);

		return view;
	}
}
