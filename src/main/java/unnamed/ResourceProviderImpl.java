package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.calmetra.wmc.application.WmcApplication;

/**
 * Process-wide access to resources through the application context, so it works without an
 * Activity.
 */
public class ResourceProviderImpl implements ResourceProvider {
    private Context appContext;

    /** Singleton instance. */
    private static volatile ResourceProvider INSTANCE;

    private ResourceProviderImpl() {
        UiLog.debug("ResourceProvider", "Starting resource provider");
        // The application context is used so that this long-lived singleton never keeps an
        // Activity alive.
        this.appContext = WmcApplication.getInstance().getApplicationContext();
    }

    /**
     * Get the instance of resource provider.
     * Uses single instance pattern with DCL.
     *
     * @return The ResourceProvider single instance
     */
    @RetainedFragmentMarker
    public static ResourceProvider get() {

        // Double-checked locking. INSTANCE is volatile so that other threads never see a partly
        // built instance. The second check stops two threads that both passed the first check from
        // each creating one.
        if (INSTANCE == null) {
            synchronized (ResourceProviderImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ResourceProviderImpl();
                }
            }
        }

        return INSTANCE;

    }

    /**
     * Get a formatted string from resources for the given value.
     *
     * @param resId The resource Id
     * @param formatArgs The format arguments
     * @return The formatted string
     */
    @Override
    public String getFormattedString(@androidx.annotation.StringRes int resId, Object... formatArgs) {
        // formatArgs follow String.format rules, and arguments that do not match the format
        // specifiers throw at runtime.
        return this.appContext.getString(resId, formatArgs);
    }

    /**
     * Get a dimension pixel size from resources for the given value.
     *
     * @param resId The resource Id
     * @return The dimension in pixels
     */
    @Override
    public int getDimensionPixelSize(@androidx.annotation.DimenRes int resId) {
        // The value is rounded to whole pixels, and a non-zero size always gives at least 1 pixel.
        return this.appContext.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Get a string from resources for the given value.
     *
     * @param resId The resource Id
     * @return The string readed from resources
     */
    @Override
    public String getString(@androidx.annotation.StringRes int resId) {
        return this.appContext.getString(resId);
    }

    /**
     * Get the application context.
     *
     * @return The application context
     */
    @Override
    public Context context() {
        return this.appContext;
    }

    /**
     * Get a string array from resources for the given value.
     *
     * @param resId The resource Id
     * @return The string array readed from resources
     */
    @Override
    public String[] getStringArray(@androidx.annotation.ArrayRes int resId) {
        return this.appContext.getResources().getStringArray(resId);
    }

    /**
     * Get a drawable for the given value.
     *
     * @param resId The resource Id
     * @return The drawable readed from resources, or null if it is not found
     */
    @Override
    @androidx.annotation.Nullable
    public Drawable getDrawable(@androidx.annotation.DrawableRes int resId) {
        try {
            // Only a missing resource becomes null. Any other failure is passed to the caller.
            return androidx.core.content.ContextCompat.getDrawable(this.appContext, resId);
        }
        catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Get a color for the given value.
     *
     * @param resId The resource Id
     * @return The color readed from resources
     */
    @Override
    @androidx.annotation.ColorInt
    public int getColor(@androidx.annotation.ColorRes int resId) {
        return androidx.core.content.ContextCompat.getColor(this.appContext, resId);
    }

}
