/*
 * Launches the app as a new phone and polls it, one step every 20 ms, until the screen text stops
 * changing or the time runs out. It then renders the current window into a bitmap. The run length
 * comes from the start.seconds system property, 60 when unset. The phone is shut down in finally,
 * whether or not the loop or the drawing fails.
 */
package com.vallarel.swarakita.warga;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app in its host here, Robolectric, against the stand-in servers, as a new phone that the
 * launcher opens. Run it with `mvn test -Dtest=AppStart`; it prints the screen the app settles on and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Phone phone = new Phone(true).launch();
		try {
			String last = "";
			long settledSince = System.currentTimeMillis();
			// Integer.getInteger reads start.seconds; multiplying by 1000L keeps the product in a
			// long, so 60 gives 60000 ms without int overflow.
			long end = System.currentTimeMillis() + Integer.getInteger("start.seconds", 60) * 1000L;
			// Settled: the same screen for five seconds of real time once the app has left its loading screen.
			while (System.currentTimeMillis() < end) {
				phone.step();
				String now = phone.screen();
				// Any change of text restarts the five-second window. While SK_Main is current the
				// loop never breaks early, only at the deadline.
				if (!now.equals(last)) {
					last = now;
					settledSince = System.currentTimeMillis();
				} else if (!(phone.current() instanceof SK_Main) && System.currentTimeMillis() - settledSince > 5000) {
					break;
				}
				Thread.sleep(20);
			}
			System.out.println("=== The app settled on: " + last);
			View root = phone.current().getWindow().getDecorView();
			// Math.max(1, ...) keeps createBitmap from getting a zero size when the window was
			// never laid out, since it rejects non-positive dimensions.
			Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("=== Screenshot: target/start-screen.png");
		} finally {
			phone.shutdown();
		}
	}
}
