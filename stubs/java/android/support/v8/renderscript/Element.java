// Stand-in for the support-v8 RenderScript library (not served by any registry here): the element type (only RGBA 8888 is used).
package android.support.v8.renderscript;

public class Element {
	private Element() {}

	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
