/*
 * Two static helpers for the gallery. One tests by file name whether a file is an image, which
 * decides what the gallery screens list; the other sorts a list in place and returns it, so the
 * call can be chained.
 */
package com.vallarel.swarakita.browseFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * File helpers for the gallery screens.
 */
public class FileUtility {
	
	private static final String[] IMAGE_EXTENSIONS = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };
	
	/**
	 * Judged by the extension only, case-insensitive: "IMG_01.JPG" is an image, "notes.txt" and
	 * "jpg" (no dot) are not. The file is not opened.
	 */
	public static boolean isImageFile(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return false;
		}
		
		// Only the text after the last dot counts, so "a.tar.jpg" is tested as "jpg"; Locale.US
		// makes the lower-casing the same whatever the device's language.
		String ext = name.substring(dot + 1).toLowerCase(Locale.US);
		for (String imgExt : IMAGE_EXTENSIONS) {
			if (imgExt.equals(ext)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sorts the list in place and returns the same list.
	 */
	public static ArrayList<File> sort(ArrayList<File> files, Comparator<File> comparator) {
		Collections.sort(files, comparator);
		return files;
	}
}
