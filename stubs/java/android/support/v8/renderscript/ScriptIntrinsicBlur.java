// Stand-in for the support-v8 RenderScript library (not served by any registry here): a Gaussian blur (sigma = 0.4 * radius + 0.6, as the
// intrinsic uses) over each ARGB channel, done in two passes with edge pixels repeated.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
	private float mRadius = 5f;
	private Allocation mInput;

	private ScriptIntrinsicBlur() {}

	public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
		return new ScriptIntrinsicBlur();
	}

	public void setRadius(float radius) {
		// Throws IllegalArgumentException here, where the library throws
		// RSIllegalArgumentException, which is not a subclass of it.
		if (radius <= 0 || radius > 25) {
			throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
		}
		mRadius = radius;
	}

	public void setInput(Allocation ain) {
		mInput = ain;
	}

	public void forEach(Allocation aout) {
		int w = mInput.getType().x;
		int h = mInput.getType().y;
		float[] k = kernel();
		int r = k.length / 2;
		int[] tmp = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				tmp[y * w + x] = sum(mInput.pixels, k, r, y * w, 1, x, w);
			}
		}
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				aout.pixels[y * w + x] = sum(tmp, k, r, x, w, y, h);
			}
		}
	}

	/** Weighted sum along one row or column: element i is px[start + i * step], i in [0, n). */
	private static int sum(int[] px, float[] k, int r, int start, int step, int at, int n) {
		float a = 0, red = 0, g = 0, b = 0;
		for (int j = -r; j <= r; j++) {
			int i = Math.max(0, Math.min(n - 1, at + j));
			int c = px[start + i * step];
			float f = k[j + r];
			a += f * (c >>> 24);
			red += f * ((c >> 16) & 0xff);
			g += f * ((c >> 8) & 0xff);
			b += f * (c & 0xff);
		}
		return (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
	}

	private float[] kernel() {
		int r = (int) Math.ceil(mRadius);
		double sigma = 0.4 * mRadius + 0.6;
		float[] k = new float[2 * r + 1];
		double total = 0;
		for (int i = -r; i <= r; i++) {
			total += k[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
		}
		for (int i = 0; i < k.length; i++) {
			k[i] /= total;
		}
		return k;
	}
}
