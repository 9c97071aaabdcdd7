/*
 * Builds one ImageChooser for the given activity, set up with the application's external picture
 * folder, capture file extension and resize width and height, and returns that same instance from
 * getImageChooser.
 */
package com.vallarel.swarakita.warga.browseFile;

import android.support.v4.app.FragmentActivity;

import com.vallarel.swarakita.browseFile.ImageChooser;
import com.vallarel.swarakita.warga.function.SK_Application;

public class ImageChooserWarga 
{
	ImageChooser imgChooser;		
	public ImageChooserWarga(FragmentActivity act)
	{		
		imgChooser = new ImageChooser (act, 
				/* savepath */ SK_Application.PATH_EXT_PICTURE, SK_Application.CAPTURE_EXTENSION, /* Foto Piksel Ukuran Normalnya*/ SK_Application.RESIZE_WIDTH, SK_Application.RESIZE_HEIGHT);		
	}
	public ImageChooser getImageChooser ()
	{
		return imgChooser;
	}
}
