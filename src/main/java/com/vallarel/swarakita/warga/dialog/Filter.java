/*
 * Holds one filter's settings in public fields, with no behavior.
 */
package com.vallarel.swarakita.warga.dialog;

class Filter {
	public int id;
	public int[] subCats;
	public int type;
	public boolean isActive;
	public String name;
}
