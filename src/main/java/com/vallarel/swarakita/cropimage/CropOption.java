/*
 * Public-field holder linking a display title and icon to an intent.
 */
package com.vallarel.swarakita.cropimage;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
