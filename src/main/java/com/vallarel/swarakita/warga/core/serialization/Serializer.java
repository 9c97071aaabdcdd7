/*
 * Turns one push-channel message into a NotifData by handing the text to JSONSerializer. Every
 * exception is caught, so a bad frame gives null instead of an error.
 */
package com.vallarel.swarakita.warga.core.serialization;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.security.NotifData;

/**
 * Turns the push channel's messages into objects. A message is the plain JSON of a NotifData.
 */
public class Serializer {

	private Context context;

	public Serializer(Context context)
	{
		this.context = context;
	}

	/**
	 * Returns null when the text is not a JSON object.
	 */
	public NotifData deserializedNotifData(String msg) {
		NotifData data = null;
		// A new JSONSerializer is made for each call, so no parser state is shared between
		// messages.
		JSONSerializer serializer = new JSONSerializer();
		try {
			data = serializer.deserialize(NotifData.class, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
