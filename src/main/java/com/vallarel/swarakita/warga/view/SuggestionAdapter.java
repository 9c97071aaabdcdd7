/*
 * Shows each suggestion string as a single-line drop-down row, using the platform's
 * simple_dropdown_item_1line layout over the list passed in.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Drop-down adapter for EmoEditText's hashtag suggestions.
 */
class SuggestionAdapter extends ArrayAdapter<String> {

	public SuggestionAdapter(Context context, ArrayList<String> suggestions) {
		super(context, android.R.layout.simple_dropdown_item_1line, suggestions);
	}
}
