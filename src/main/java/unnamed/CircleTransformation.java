/*
 * Glide transformation that cuts the largest centered square out of a bitmap and draws it as an
 * anti-aliased circle into an ARGB_8888 bitmap. It takes that bitmap from Glide's pool when it can
 * and creates a new one otherwise.
 */
package unnamed;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.calmetra.wmc.utils.BitmapUtils;

public class CircleTransformation implements Transformation<Bitmap> {

	private BitmapPool bitmapPool;

	private CircleTransformation(Context context) {
		this.bitmapPool = Glide.get(context).getBitmapPool();
	}

	public static CircleTransformation create(Context context) {
		return new CircleTransformation(context);
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
		final Bitmap bitmap = resource.get();
		// Example: for a 300 by 200 source, size is 200, x is 50 and y is 0.
		final int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		final int x = (bitmap.getWidth() - size) / 2;
		final int y = (bitmap.getHeight() - size) / 2;
		// The pool returns null when it has no bitmap that fits, so a new bitmap is created
		// instead.
		Bitmap result = this.bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		final Canvas canvas = new Canvas(result);
		final Paint paint = new Paint();
		final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		if (x != 0 || y != 0) {
			// source isn't square, move viewport to center
			final Matrix matrix = new Matrix();
			// Shifting the shader by (-x, -y) makes source pixel (x, y) land at canvas origin;
			// with x = 50, columns 50 to 249 fill the square.
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);

		// With size 200, the circle is centered at (100, 100) with radius 100, so it touches all
		// four edges of the square.
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);

		// The result is wrapped with the pool so Glide can recycle it; the input resource is left
		// to the caller.
		return BitmapResource.obtain(BitmapUtils.cropToSquare(result), this.bitmapPool);
	}

	@Override
	public String getId() {
		// A fixed id fits because the transformation has no parameters that would change its
		// output.
		return "CircleTransformation";
	}
}
