/*
 * Shows place suggestions in the standard one-line drop-down rows, with a Filter that never
 * narrows the list. The field runs the filter as text is typed. It gets an empty result, and the
 * publish step only redraws whatever the list holds at that moment.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * Drop-down adapter for the place search field. It works on the caller's list itself, so add()
 * appends to that list. The places come from the geocoders for the typed text, so the field's
 * own filtering keeps them all.
 */
class SuggestionAdapter extends ArrayAdapter<SuggestionPlace> {

	private Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Nothing is matched against the text. A count of 0 lets the field close the old
			// drop-down while typing; new results open it with showDropDown.
			return new FilterResults();
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The constraint is ignored; the list is redrawn as it stands, however many places
			// were added while filtering ran.
			notifyDataSetChanged();
		}
	};

	public SuggestionAdapter(Context context, ArrayList<SuggestionPlace> places) {
		super(context, android.R.layout.simple_dropdown_item_1line, places);
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
