// Stand-in for the support-v8 RenderScript library (not served by any registry here): a 2D buffer of ARGB ints, copied from a bitmap or made for
// output, and copied back into any bitmap, immutable too, as RenderScript writes a bitmap's memory.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Allocation {
	public static final int USAGE_SCRIPT = 0x0001;

	public enum MipmapControl {
		MIPMAP_NONE
	}

	private final Type mType;
	final int[] pixels;

	private Allocation(Type type) {
		mType = type;
		pixels = new int[type.x * type.y];
	}

	/**
	 * mips and usage are ignored here; the library uses them to pick mipmap levels and where the
	 * memory lives.
	 */
	public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl mips, int usage) {
		Allocation a = new Allocation(new Type(b.getWidth(), b.getHeight()));
		b.getPixels(a.pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return a;
	}

	public static Allocation createTyped(RenderScript rs, Type type) {
		return new Allocation(type);
	}

	public Type getType() {
		return mType;
	}

	/**
	 * The pixels go into a bitmap of b's configuration, and from its memory into b's, which takes no account of
	 * whether b is mutable.
	 */
	public void copyTo(Bitmap b) {
		Bitmap copy = Bitmap.createBitmap(pixels, mType.x, mType.y, b.getConfig());
		ByteBuffer memory = ByteBuffer.allocate(copy.getByteCount());
		copy.copyPixelsToBuffer(memory);
		memory.rewind();
		b.copyPixelsFromBuffer(memory);
	}
}
