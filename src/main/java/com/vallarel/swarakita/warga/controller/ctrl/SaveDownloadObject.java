/*
 * Package-private holder of an image flag and two location strings.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

class SaveDownloadObject {

	public boolean isImage;
	
	public String oldLocation;
	
	public String saveLocation;
	
}
