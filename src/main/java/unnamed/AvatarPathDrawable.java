package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.lang.ref.WeakReference;

/**
 * Implementation of ShapeItem that fills its path with an avatar bitmap.
 * <p/>
 * The bitmap is used to create a {@link BitmapShader}. This shader is then used in a {@link Paint}
 * used to draw the path on the canvas.
 */
public class AvatarPathDrawable extends ShapeItem {
	// Paint used to draw the path with the bitmap shader
	private Paint   paint;
	// Bounds in which the path is drawn
	private RectF   bounds;
	// Reference to the default image if there is no image resource provided
	private static Bitmap defaultAvatarBitmap;
	// Resource id of the cached bitmap
	private static int    cachedResourceId;
	// Weakly held bitmap decoded from cachedResourceId
	private static WeakReference<Bitmap> cachedBitmap;

	/**
	 * Default constructor for this object.
	 *
	 * @param path the path used to fill the canvas
	 * @param resourceId the id of the image to be used in the {@link BitmapShader}
	 */
	public AvatarPathDrawable(Path path, int resourceId) {
		super(path);
		Bitmap bitmap;

		// If there is no resource provided, we use the default avatar bitmap
		if (resourceId == 0) {
			// The default avatar is decoded once and held strongly, shared by every instance.
			if (defaultAvatarBitmap == null) {
				final Resources resources = COMLibApp.getContext().getResources();
				final int defaultAvatarResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDefaultSingleAvatar);
				defaultAvatarBitmap = BitmapFactory.decodeResource(resources, defaultAvatarResId);
			}

			bitmap = defaultAvatarBitmap;
		} else {

			// If the cached bitmap is different from the current one we create it from the resource
			if (cachedResourceId != resourceId || cachedBitmap.get() == null) {
				final Resources res = COMLibApp.getContext().getResources();
				bitmap = BitmapFactory.decodeResource(res, resourceId);

				cachedResourceId = resourceId;
				cachedBitmap = new WeakReference<>(bitmap);
			} else {
				bitmap = cachedBitmap.get();
			}
		}

		// Calculate the bounds of the path
		bounds = new RectF();
		this.path.computeBounds(bounds, false);

		// Create the matrix to fill the path
		Matrix matrix = new Matrix();
		// The bitmap is scaled to a square with the side of the larger bound, so its aspect ratio
		// is not kept. The square is centred horizontally and aligned to the top. e.g. bounds
		// 60x100 at (0,0): maxSize 100, x shift -20. A 200x100 bitmap is then scaled by 0.5 and
		// 1.0.
		float maxSize = Math.max(bounds.width(), bounds.height());
		matrix.setTranslate(bounds.left - (maxSize - bounds.width()) / 2, bounds.top);
		matrix.preScale(maxSize / bitmap.getWidth(), maxSize / bitmap.getHeight());

		// Create the shader and assign the matrix
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setShader(shader);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public RectF getBounds() {
		return bounds;
	}
}
