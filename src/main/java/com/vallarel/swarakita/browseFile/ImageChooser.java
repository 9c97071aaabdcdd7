package com.vallarel.swarakita.browseFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.vallarel.swarakita.cropimage.NewCropImage;
import com.vallarel.swarakita.function.DecodeUtils;
import com.vallarel.swarakitashared.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Runs pick, then crop, then save as a chain of activity results. The host activity must forward
 * its onActivityResult here, and the state kept in fields links the steps.
 */
public class ImageChooser {
	// modes
	public static final int MODE_GALLERY = 1;
	public static final int MODE_CAMERA = 2;
	public static final int MODE_CAMERA_GALLERY = 3;
	
	// constants
	public static final int REQUEST_CODE_CAMERA = 1;
	public static final int REQUEST_CODE_GALLERY = 2;
	public static final int REQUEST_CODE_CROP = 3;
	
	private final FragmentActivity fragAct;
	
	private String pathFull;
	private int f_height, f_width;
	
	private String pathThumbnail;
	private int t_height, t_width;
	
	private int mode;
	public IOnImageChosen oic;
	private String fileName;
	
	private String captureExt;
	
	private boolean isForceAspectRatio = false;
	private boolean isCreateThumbnail = false;
	
	private float aspectW, aspectH;
	
	private Uri mImageCaptureUri;
	private Uri mImageSaveUri;
	
	/**
	 * 
	 * @param FragmentActivity
	 *            inAct
	 * @param String
	 *            inPathImage - path dlm storage utk fail gambar disimpan ex:
	 *            Environment.getExternalStoragePublicDirectory
	 *            (Environment.DIRECTORY_PICTURES) +
	 *            "addressbook/test/gambar_full";
	 * @param String
	 *            inCaptureExt - extension utk fail yg dikapture. ex: "png" atau
	 *            "jpg".
	 * @param int resizeHeight, int resizeWidth - resize image max, panjang
	 *        lebar.
	 */
	public ImageChooser(FragmentActivity inAct, String inPathImage,
			String inCaptureExt, int resizeHeight, int resizeWidth) {
		fragAct = inAct;
		
		f_height = resizeHeight;
		f_width = resizeWidth;
		pathFull = inPathImage;
		captureExt = inCaptureExt;
	}
	
	public void setPathImage(String inPathImage) {
		pathFull = inPathImage;
	}
	
	public void setImageSize(int h, int w) {
		f_height = h;
		f_width = w;
	}
	
	/**
	 * 
	 * @param pathThumb - path dlm storage utk fail gambar disimpan ex:
	 *            Environment.getExternalStoragePublicDirectory
	 *            (Environment.DIRECTORY_PICTURES) +
	 *            "addressbook/test/gambar_thumb";
	 * @param inHeight
	 * @param inWidth
	 */
	public void enableThumbnail(String pathThumb, int inHeight, int inWidth) {
		isCreateThumbnail = true;
		pathThumbnail = pathThumb;
		t_height = inHeight;
		t_width = inWidth;
	}
	
	/**
	 * 
	 * @param inFileName - nama untuk simpan tetapi tanpa extension, auto
	 *            generate oleh ImageChooser
	 * @param inMode = ImageChooser.MODE_CAMERA, KIV -
	 *            ImageChooser.MODE_GALLERY, KIV - ImageChooser.MODE_CAMERA_GALLERY
	 * @param inLst = class yg implementation onImageChosen
	 */
	public void chooseImage(String inFileName, int inMode, IOnImageChosen inLst) {
		// Example: "photo" with captureExt "png" gives "photo.png", saved under pathFull.
		fileName = inFileName + "." + captureExt;
		mode = inMode;
		oic = inLst;
		mImageSaveUri = Uri.fromFile(new File(pathFull, fileName));
		
		if (mode == MODE_CAMERA_GALLERY) {
			// Popup Dialog
			final String str_camera = fragAct.getText(R.string.kamera)
					.toString();
			final String str_galeri = fragAct.getText(R.string.galeri)
					.toString();
			
			final ArrayList<String> items = new ArrayList<String>();
			// Inside this branch mode is MODE_CAMERA_GALLERY, so both items are always added.
			if (mode == MODE_CAMERA || mode == MODE_CAMERA_GALLERY) {
				items.add(str_camera);
			}
			
			if (mode == MODE_GALLERY || mode == MODE_CAMERA_GALLERY) {
				items.add(str_galeri);
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragAct,
					android.R.layout.select_dialog_item, items);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(fragAct);
			builder.setTitle(fragAct.getText(R.string.pilihGambar));
			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The choice is matched by its display text. If both labels are equal ignoring
					// case, camera wins.
					if (items.get(item).equalsIgnoreCase(str_camera)) {
						startCameraIntent();
					} else if (items.get(item).equalsIgnoreCase(str_galeri)) {
						startFileIntent();
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (mode == MODE_CAMERA) {
			startCameraIntent();
		} else if (mode == MODE_GALLERY) {
			startFileIntent();
		}
		
	}
	
	private void startCameraIntent() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		
		// The name is unique per millisecond, for example "cap_12345.jpg" under DCIM on external
		// storage.
		String capFileName = "cap_" + String.valueOf(System.currentTimeMillis()) + "." + captureExt;
		mImageCaptureUri = Uri.fromFile(new File(
				Environment.getExternalStorageDirectory() + File.separator
						+ Environment.DIRECTORY_DCIM, capFileName));
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("return-data", true);
		
		try {
			// If no app handles the capture intent, nothing starts and the callback is never
			// called.
			fragAct.startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} catch (ActivityNotFoundException e) {
			// such operation isn't supported...
			e.printStackTrace();
		}
	}
	
	private void startFileIntent() {
		Intent intent = new Intent(fragAct, Act_GalleryTop.class );
		fragAct.startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every step needs RESULT_OK, so the inner resultCode checks below always pass.
		if (resultCode != Activity.RESULT_OK)
			return;
		
		switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				if (resultCode == Activity.RESULT_OK) {
					
					Intent intent = new Intent(fragAct, NewCropImage.class);
					// mImageCaptureUri and mImageSaveUri must still hold the values set before the
					// camera was launched.
					intent.putExtra("image-path", mImageCaptureUri.getPath());
					intent.putExtra("imageSave-path", mImageSaveUri.getPath());
					intent.putExtra("resize-width", f_width);
					if (isForceAspectRatio) {
						intent.putExtra("aspectX", aspectW);
						intent.putExtra("aspectY", aspectH);
					}
					
					fragAct.startActivityForResult(intent, REQUEST_CODE_CROP);
				}
				
				break;
			
			case REQUEST_CODE_GALLERY:
				// TODO: check mana ada ImageColumns.DATA, KIV...
				
				String filePath = null;
		        if (null != data && resultCode == Activity.RESULT_OK)
		        {
		        	// mImageCaptureUri is overwritten here, so the path from an earlier camera
		        	// capture is lost.
		        	mImageCaptureUri = data.getData();
					Cursor cursor = fragAct.getContentResolver().query(
							data.getData(),
							null, null, null, null);
					
					// Uses the DATA column when the resolver has a row. Otherwise it falls back to
					// the URI's own path without its scheme.
					if (cursor != null && cursor.moveToFirst()) {
						int idx = cursor.getColumnIndex(ImageColumns.DATA);
						filePath = String.valueOf(cursor.getString(idx));
					} else {
						// [IMPORTANT]: bentuk URI ni diorg sejenis macam
						// file://filepath, so remove file://, just take the
						// actual filepath
						filePath = mImageCaptureUri.getPath().replace(
								"file://", "");
						
					}
					
					Intent intent = new Intent(fragAct, NewCropImage.class);
					intent.putExtra("image-path", filePath);
					intent.putExtra("imageSave-path", mImageSaveUri.getPath());
					intent.putExtra("resize-width", f_width);
					if (isForceAspectRatio) {
						intent.putExtra("aspectX", aspectW);
						intent.putExtra("aspectY", aspectH);
					}
					
					fragAct.startActivityForResult(intent, REQUEST_CODE_CROP);
					
				}
				break;
			case REQUEST_CODE_CROP:
					if (resultCode == Activity.RESULT_OK) {
					// just use mImageSaveUri to save cropped image
					
					Bitmap cropped = DecodeUtils.decode(fragAct, mImageSaveUri,
							f_width, f_height);
					if (cropped != null) {
						saveBitmapToPath(cropped, mImageSaveUri.getPath(),
								f_width, f_height);
						
						// create thumb
						if (isCreateThumbnail) {
							// The thumbnail is scaled from the same decoded bitmap and uses the
							// same file name under pathThumbnail.
							saveBitmapToPath(cropped,
									Uri.fromFile(new File(pathThumbnail, fileName))
											.getPath(), t_width, t_height);
						}
					}
					
					// The callback fires even when decoding returns null and nothing is saved.
					oic.onImageChosen(REQUEST_CODE_CROP, Activity.RESULT_OK,
							fileName);
				}
				
				break;
		}
	}
	
	/**
	 * saves bitmap to the specified path. returns true if successful
	 * 
	 * @param inBmp
	 *            - bitmap to store
	 * @param filePath
	 *            - path to store on device
	 * @param w
	 *            - max width of bitmap to save
	 * @param h
	 *            - max height
	 */
	public static boolean saveBitmapToPath(Bitmap inBmp, String filePath,
			int w, int h) {
		boolean r = false;
		
		// saves bitmap to path-->
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			
			inBmp = forceMaxDimension(inBmp, w, h);
			r = inBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return r;
	}
	
	/**
	 * // force max widht & height for bitmap - maintains aspect ratio
	 * 
	 * @param inBmp
	 * @param maxWidth
	 * @param maxHeight
	 * @return
	 */
	public static Bitmap forceMaxDimension(Bitmap inBmp, int maxWidth,
			int maxHeight) {
		Bitmap r = inBmp;
		
		int w = inBmp.getWidth();
		int h = inBmp.getHeight();
		
		if (w > maxWidth || h > maxHeight) {
			double ratio_in = (double) w / (double) h;
			double ratio_out = (double) maxWidth / (double) maxHeight;
			
			double scale = 1.0;
			if (ratio_in >= ratio_out) {
				scale = (double) maxWidth / (double) w;
			} else if (ratio_in < ratio_out) {
				scale = (double) maxHeight / (double) h;
			}
			
			// The casts truncate, so a side can come out one pixel below the exact scaled value.
			int w_out = (int) ((double) w * scale);
			int h_out = (int) ((double) h * scale);
			
			r = Bitmap.createScaledBitmap(inBmp, w_out, h_out, false);
		}
		
		return r;
	}
	
	/**
	 * set image cropper aspect ratio. please make sure to call this method
	 * before chooseImage
	 * 
	 * @param inRatioW
	 * @param inRatioH
	 */
	public void setCropperAspectRatio(float inRatioW, float inRatioH) {
		isForceAspectRatio = true;
		aspectW = inRatioW;
		aspectH = inRatioH;
	}
}
