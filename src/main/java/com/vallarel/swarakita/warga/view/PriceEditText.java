/*
 * Keeps the field holding one dot-grouped whole number. After every edit, the watcher keeps only
 * the digits and cuts them to 15. It formats them with GeneralFunction.getReadableNumberFormat and
 * writes the result back with the cursor at the end. getPrice strips the dots again and parses
 * what is left.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vallarel.swarakita.warga.function.GeneralFunction;

/**
 * Price field in rupiah. While typing, the digits are regrouped with dots the way
 * GeneralFunction.getReadableNumberFormat writes them, e.g. "1234567" becomes "1.234.567";
 * getPrice reads the number back without the dots.
 */
public class PriceEditText extends EditText {

	public PriceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Digits are taken from the whole field, so the dots from the last pass and any
				// typed non-digit are dropped before parsing.
				String digits = getDigits();
				// An empty field stays empty, so callers can still test for "".
				if (digits.length() == 0) return;
				// At most 15 digits, which a long and a double both hold exactly.
				if (digits.length() > 15) digits = digits.substring(0, 15);

				String formatted = GeneralFunction.getReadableNumberFormat(Long.parseLong(digits));
				// The text is rewritten only when it differs, so text already in its formatted
				// form is left as typed.
				if (!formatted.equals(s.toString())) {
					// Removed while rewriting, so the new text does not call this again.
					removeTextChangedListener(this);
					setText(formatted);
					// The cursor goes to the end because adding or removing dots shifts every
					// later position.
					setSelection(formatted.length());
					addTextChangedListener(this);
				}
			}
		});
	}

	private String getDigits() {
		return getText().toString().replaceAll("[^0-9]", "");
	}

	/**
	 * 0 when the field is empty.
	 */
	public double getPrice() {
		String digits = getDigits();
		if (digits.length() == 0) return 0;
		// Parsing only the digits means any dots shown never reach Double.parseDouble.
		return Double.parseDouble(digits);
	}
}
