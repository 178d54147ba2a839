/*
 * Exposes the platform's short animation duration, read once from system resources through
 * COMLibApp's context when the class is initialized.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Animation durations.
 **/
public class AnimationDurations
{
    public static final int shortAnimTime = COMLibApp.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

    @Retention(RetentionPolicy.SOURCE)
    public @interface DurationDef
    {
    }
}
