/*
 * Plain data holder pairing a text with an int image value.
 */
package com.vallarel.swarakita.warga;

class PklFilterObject {
	public String text;
	public int image;
}
