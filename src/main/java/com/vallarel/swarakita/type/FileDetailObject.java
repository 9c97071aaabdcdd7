/*
 * Mutable holder of eight public fields with no methods; code sets and reads the fields directly.
 */
package com.vallarel.swarakita.type;

public class FileDetailObject {
	public String txId;
	public String fileName;
	public String description;
	public String sendToManyProfileId;
	public int objRelationId;
	public String serverFunction;
	public int thumbnailWidth;
	public int profileIdTo;
}
