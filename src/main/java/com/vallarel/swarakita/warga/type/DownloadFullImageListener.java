/*
 * Callback telling whether the image for a file name is still loading.
 */
package com.vallarel.swarakita.warga.type;

public interface DownloadFullImageListener {
	public void setOnFinishedDownloadImageListener(String filename, boolean isLoading);
}
