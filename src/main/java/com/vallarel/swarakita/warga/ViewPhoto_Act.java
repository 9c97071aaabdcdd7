/*
 * Shows one photo named by the KeyUrl extra, preferring the full image under PATH_EXT_PICTURE in a
 * zoomable view. When that cannot be decoded, it shows the thumbnail from PATH_PICTURE with a
 * progress bar, starts a FullImageFileObserver with the download listener and, given a
 * ServerFunction extra, queues the download through HttpDownload_Service. The listener swaps in
 * the full image and enables the save button, so the button's enabled state marks whether the full
 * image is shown, which onRestart checks. Saving copies the image to a folder on external storage
 * and asks the media scanner to index it.
 */
package com.vallarel.swarakita.warga;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.function.DecodeUtils;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Picture;
import com.vallarel.swarakita.warga.core.connection.http.HttpDownload_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.support.FullImageFileObserver;
import com.vallarel.swarakita.warga.type.DownloadFullImageListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ViewPhoto_Act extends SK_Act {

	// ---- Elements -----
	private ImageViewTouch image;
	private ImageView imageView;
	private Button button;
	private ProgressBar progressBar;
	private TextView text;

	// ---- DataController ------
	private String img_name, serverFunction;
	private FullImageFileObserver imageFileObserver;
	
	/**
	 * The file stream is opened on the calling thread and the view updates are posted with
	 * runOnUiThread; a missing file leaves the screen as it is. After showing the image it stops
	 * the observer and enables saving.
	 */
	private DownloadFullImageListener listener = new DownloadFullImageListener() {
		@Override
		public void setOnFinishedDownloadImageListener(final String imgName, boolean isThumbnail) {

			File file = new File(SK_Application.PATH_EXT_PICTURE, imgName);
			if (file.exists()) {
				try {
					final InputStream fis = view
							.getContext()
							.getContentResolver()
							.openInputStream(
									Uri.fromFile(new File(file.toString())));
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							progressBar.setVisibility(View.GONE);
							image.setImageBitmap(BitmapFactory
									.decodeStream(fis));
							image.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.GONE);
							button.setEnabled(true);
							if(imageFileObserver != null){
								imageFileObserver.stopWatching();
							}
						}
					});
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.view_photo, null);
		dba = new DBAccess(view.getContext());

		image = (ImageViewTouch) view.findViewById(R.id.image);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		button = (Button) view.findViewById(R.id.button);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		text = (TextView) view.findViewById(R.id.text);

		Uri uri;
		Bitmap bitmap = null;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			serverFunction = extras.getString("ServerFunction");
			img_name = extras.getString("KeyUrl");
		}
		// A null bitmap here, from an absent or unreadable full file, sends the code to the
		// thumbnail path below.
		if (img_name != null) {
			uri = Uri.fromFile(new File(SK_Application.PATH_EXT_PICTURE, img_name));
			// decode downscaled to limit memory use
			bitmap = DecodeUtils.decode(getApplicationContext(), uri, 1280, 1280);
			image.setImageBitmap(bitmap, null, -1f, 5);
			image.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		}
		if (bitmap == null) {
			button.setEnabled(false);
			// An empty or missing name skips the download and shows only the text message, leaving
			// the save button disabled.
			if (img_name != null && !img_name.equalsIgnoreCase("")) {
				// show the thumbnail while the full image is downloaded
				uri = Uri.fromFile(new File(SK_Application.PATH_PICTURE, img_name));
				bitmap = DecodeUtils.decode(getApplicationContext(), uri, 1280, 1280);
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);

				progressBar.setVisibility(View.VISIBLE);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				imageFileObserver = new FullImageFileObserver(img_name, listener);
				imageFileObserver.startWatching();
				// Without a ServerFunction extra no download is queued, and only the observer
				// remains.
				if (serverFunction != null
						&& !serverFunction.equalsIgnoreCase("")) {
					HttpDownload_Service.saveDownloadData(view.getContext(),
							img_name, serverFunction, 0);
				}
			} else {
				image.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);

				progressBar.setVisibility(View.GONE);
			}
		} else {
			progressBar.setVisibility(View.GONE);
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extension is the text after the last dot, and the base name drops "." plus
				// it: "photo.jpg" gives "jpg" and "photo".
				String ext = img_name.split("\\.")[img_name.split("\\.").length - 1];
				
				// Becomes true only once the source stream opens and saveImage returns without a
				// FileNotFoundException.
				boolean isSuccess = false;
				
				File file = new File(SK_Application.PATH_EXT_PICTURE, img_name);
				String internalPath = Environment.getExternalStorageDirectory()
						+ "/SwaKita/SwaKita_Images";
				try {
					InputStream fis = view
							.getContext()
							.getContentResolver()
							.openInputStream(
									Uri.fromFile(new File(file.toString())));
					Ctrl_Picture.saveImage(view.getContext(), 
										   internalPath, 
										   img_name.replace("." + ext, ""), 
										   BitmapFactory.decodeStream(fis), 
										   ext);
					isSuccess = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				DialogFragmentWarning dialog = new DialogFragmentWarning();
				View.OnClickListener listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				};
				if(isSuccess)
				{
					dialog.show1Btn(
							getSupportFragmentManager(),
							getText(R.string.warning).toString(),
							getText(R.string.warningSaveImageSuccess).toString(),
							getText(R.string.kembali).toString(), listener);
				}
				else{
					dialog.show1Btn(
						getSupportFragmentManager(),
						getText(R.string.warning).toString(),
						getText(R.string.warningSaveImageFailed).toString(),
						getText(R.string.kembali).toString(), listener);
				}

				// The media scanner is pointed at the destination folder; the MEDIA_MOUNTED
				// broadcast sits in its own try because the platform can reject it with an
				// exception.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + internalPath)));
				try {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, 
						    Uri.parse("file://" + internalPath)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		setContentView(view);

	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Watching pauses while the activity is hidden; onRestart resumes it only if the full
		// image was never shown.
		if(imageFileObserver != null){
			imageFileObserver.stopWatching();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Resumes watching if the full image has not been shown yet.
		if(imageFileObserver != null && !button.isEnabled()){
			imageFileObserver.startWatching();
			// Calling the listener directly picks up a file that finished while the activity was
			// stopped; if the file is still absent nothing changes.
			listener.setOnFinishedDownloadImageListener(img_name, false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}
}
