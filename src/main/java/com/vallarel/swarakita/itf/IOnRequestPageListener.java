/*
 * Callback base class that receives a requested page number as an int.
 */
package com.vallarel.swarakita.itf;

public abstract class IOnRequestPageListener {
	public abstract void onRequestPageListener(int p);
}
