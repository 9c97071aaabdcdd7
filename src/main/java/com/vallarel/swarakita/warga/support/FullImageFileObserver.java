/*
 * Reports, through a DownloadFullImageListener, whether a full-size image file in the external
 * picture folder is still loading. The constructor that takes a view reports the file as loading
 * at once, and onEvent reports it finished when a file with that name is created; the two-argument
 * constructor reports it finished straight away.
 */
package com.vallarel.swarakita.warga.support;

import android.content.Context;
import android.os.FileObserver;
import android.widget.ImageView;

import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.type.DownloadFullImageListener;

import java.io.File;

public class FullImageFileObserver extends FileObserver {

	Context context;
	private DownloadFullImageListener listener;
	ImageView imgView;
	String fileName, rootPath;
	static final String TAG = "FILEOBSERVER";

	public FullImageFileObserver(Context context, String fileName, ImageView imgView, int type, DownloadFullImageListener listener) {
		// Watches the folder rather than the file, so events for every entry arrive and onEvent
		// picks out the one name.
		super(SK_Application.PATH_EXT_PICTURE + File.separator, FileObserver.ALL_EVENTS);
		this.listener = listener;
		this.imgView = imgView;
		this.fileName = fileName;
		this.context = context;
		listener.setOnFinishedDownloadImageListener(fileName, true);
	}
	
	public FullImageFileObserver(String fileName, DownloadFullImageListener listener) {
		super(SK_Application.PATH_EXT_PICTURE + File.separator, FileObserver.ALL_EVENTS);
		this.fileName =fileName;
		this.listener = listener;
		listener.setOnFinishedDownloadImageListener(fileName, false);
	}
	

	@Override
	public void onEvent(int event, String path) {
		if (path == null) {
			return;
		}

		// wait for file is created
		if ((event & FileObserver.CREATE) != 0) {
			// The entry name FileObserver reports is relative to the watched folder and is
			// compared without regard to case.
			if(path.equalsIgnoreCase(fileName)) {
				listener.setOnFinishedDownloadImageListener(fileName, false);
			}
		}
	}
	
	public void close() {
		super.finalize();
	}

}
