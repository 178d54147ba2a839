/*
 * Holds app-wide string constants and source-retained annotation markers. Both strings are
 * computed once, when the class is initialized, so COMLibApp's context must be ready before
 * Constants is first used. userAgent needs a version name of at least five characters, because
 * substring(0, 5) throws on a shorter one.
 */
package unnamed;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.AppUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {

    public static final String infoPath =
            "/."+COMLibApp.getContext().getString(R.string.app_name)+"/info/";

    public static final String userAgent = "RCSAndrd-" + AppUtils.getAppVersionName().substring(0, 5);

    @Retention(RetentionPolicy.SOURCE)
    public @interface KindFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LevelFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScopeFlag {
    }

}
