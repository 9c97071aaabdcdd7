/*
 * Holds two public int lengths, fileLength and fileEncodeLength, without logic.
 */
package com.vallarel.swarakita.warga.controller.ctrl;

public class FileLengthObject {
	
	public int fileLength;
	
	public int fileEncodeLength;
	
}
