/*
 * Callback base class that receives a dialog dismissal with any number of values.
 */
package com.vallarel.swarakita.itf;

public abstract class IOnDialogDismissListener {
	public abstract void onDialogDismissListener( Object... values );
}
