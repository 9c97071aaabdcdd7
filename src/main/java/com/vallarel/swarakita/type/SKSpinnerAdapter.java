/*
 * Shows a fixed array of strings in a spinner, with the platform's one-line layout for the closed
 * spinner and its drop-down row layout for the open list.
 */
package com.vallarel.swarakita.type;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * String adapter for the app's spinners (the security question lists), using the platform's
 * spinner item and drop-down rows.
 */
public class SKSpinnerAdapter extends ArrayAdapter<String> {

	public SKSpinnerAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
