/*
 * Callback base class that receives two date strings through one abstract method.
 */
package com.vallarel.swarakita.itf;

public abstract class IOnSKDatePickedListener {
	public abstract void onSKDatePickedListener(String date1, String date2);
}
