/*
 * An LruCache keyed by int values that weighs each entry by its bitmap's byte count, so the limit
 * passed to the superclass counts bytes rather than entries.
 */
package unnamed;

import androidx.collection.LruCache;
import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;

public final class BitmapByteCounter extends LruCache {
	final int maxEntries;

	@Override
	public int sizeOf(Object argOne, Object argTwo) {
		return this.sizeOfBitmap(((Number) argOne).intValue(), (Bitmap) argTwo);
	}

	protected int sizeOfBitmap(int key, @NonNull Bitmap bitmap) {
		Intrinsics.checkNotNullParameter(bitmap, "bitmap");
		// Row bytes times height; for example, 1600 row bytes and 400 rows weigh 640000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	BitmapByteCounter(int size, int entries) {
		super(entries);
		this.maxEntries = size;
	}
}
