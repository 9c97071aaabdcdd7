// Stand-in for the support-v8 RenderScript library (not served by any registry here): a context object; the work is done in plain Java.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
	private RenderScript() {}

	public static RenderScript create(Context ctx) {
		return new RenderScript();
	}
}
