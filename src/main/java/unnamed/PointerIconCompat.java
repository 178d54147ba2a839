package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

public final class PointerIconCompat {

	/**
	 * Held as Object so the field type does not name PointerIcon, which exists only from Nougat
	 * on.
	 */
	private Object icon;

	private PointerIconCompat(Object icon) {
		this.icon = icon;
	}

	/**
	 * Get the pointer icon object
	 */
	public Object getPointerIcon() {
		return icon;
	}


	/**
	 * Gets the system pointer icon for the given style. Before Nougat the wrapped icon is {@code null}.
	 *
	 * @param context the context to load the icon with
	 * @param style the system pointer icon style
	 * @return the wrapped pointer icon
	 */
	public static PointerIconCompat getSystemIcon(Context context, int style)
	{
		// Below Nougat the wrapper is still returned, but it holds null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			return new PointerIconCompat(PointerIcon.getSystemIcon(context, style));
		}

		return new PointerIconCompat(null);
	}

}
