/*
 * Helpers for picture files on disk: encoding a Bitmap into a named file, checking whether a file
 * exists, deleting a name from both picture folders and copying one file to another; I/O errors
 * are printed, not thrown.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.vallarel.swarakita.warga.function.SK_Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Ctrl_Picture 
{	
	public static void saveImage (Context c, String targetDirectory, String imgName, Bitmap bitmap, String ext) 
	{	
		try 
		{	
			// PNG is the default, so any extension other than png, jpg or jpeg is still written as
			// PNG but named with that extension.
			Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;	

			if (ext!=null && ext.equalsIgnoreCase("png"))	{
				compressFormat = Bitmap.CompressFormat.PNG;
			}
			else if (ext!=null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg"))) {
				compressFormat = Bitmap.CompressFormat.JPEG;
			}

			// For example imgName "photo" and ext "jpg" give photo.jpg inside targetDirectory,
			// which is created first if absent.
			String fileName = imgName+"."+ext;
			File targetDirectoryFile = new File(targetDirectory);
			targetDirectoryFile.mkdirs();
			File output = new File (targetDirectory, fileName);

			OutputStream fos_crop = c.getContentResolver().openOutputStream(Uri.fromFile (output));
			try {
				bitmap.compress (compressFormat, 100 /* quality*/, fos_crop);
				fos_crop.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return; 
	}

	public static  boolean isFileExist (String pathFolder, String fileName) 
	{
		boolean exists = false;
		if (fileName==null || fileName.equalsIgnoreCase("")) return exists;
		
		File file = new File(pathFolder + File.separator + fileName);
		exists = file.exists();    

		return exists;
	}

	public static void deleteImage (Context c, String fileName)
	{		
		// The same name is deleted from both PATH_PICTURE and PATH_EXT_PICTURE; a missing file in
		// either is ignored.
		File file = new File(SK_Application.PATH_PICTURE, fileName);
		file.delete();
		
		File iFile = new File(SK_Application.PATH_EXT_PICTURE, fileName);
		iFile.delete();		
	}
	
	public static void copy(File src, File dst) 
	{
		try {
			File destfile = dst.getParentFile();
			destfile.mkdirs();
		
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);

			byte[] buf = new byte[1024];
			int len;
			// Copies in 1024-byte chunks until read reports end of stream.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
