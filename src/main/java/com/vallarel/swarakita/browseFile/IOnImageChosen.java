package com.vallarel.swarakita.browseFile;

/**
 * Called only after a crop step that ends with RESULT_OK.
 */
public interface IOnImageChosen {
	/**
	 * 
	 * @param requestCode = kod request
	 * @param resultCode = kod result
	 * @param fullImagePath = nama fail [beserta extension] untuk gambar telah
	 *            dipilih, dan fail tersebut telah disimpan ke path
	 *            imageChooser.setPathImage()
	 */
	void onImageChosen(int requestCode, int resultCode, String fullImagePath);
}
