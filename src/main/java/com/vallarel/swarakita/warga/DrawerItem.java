/*
 * Holds a drawer row's icon and name resource ids and optional alert types.
 */
package com.vallarel.swarakita.warga;

class DrawerItem {

	int resid_icon;
	int resid_name;
	int[] notifId;

	public DrawerItem(int ri_icon, int ri_name, int[] notifId) {
		this.resid_icon = ri_icon;
		this.resid_name = ri_name;
		this.notifId = notifId;
	}
}
