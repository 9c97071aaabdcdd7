/*
 * Adds the app's notification sound and a short vibration to a notification builder, but skips
 * both while DateTime.isInRange says the previous sound is within LIMIT_TIME, so bursts of
 * notifications stay quiet.
 */
package com.vallarel.swarakita.warga.support;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.R;

public class Sound {
	private static final int LIMIT_TIME = 2;
	
	/**
	 * Empty until the first sound; it is static, so every caller shares one throttle.
	 */
	private static String LAST_PLAY_SOUND = "";

	public static void playNotif(Context context, NotificationCompat.Builder mBuilder) {
		if (LAST_PLAY_SOUND == null || LAST_PLAY_SOUND.equalsIgnoreCase("") || (LAST_PLAY_SOUND != null && !LAST_PLAY_SOUND.equalsIgnoreCase("") && !DateTime.isInRange(LAST_PLAY_SOUND, LIMIT_TIME))) {
			LAST_PLAY_SOUND = DateTime.getCurrentDateandTime();
			mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notif_warga));
			// Values are milliseconds: start at once, then vibrate for 250 ms.
			long[] pattern = {0, 250};
			mBuilder.setVibrate(pattern);
		}
	}
}
