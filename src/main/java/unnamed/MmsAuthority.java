package unnamed;

import android.content.Context;

/**
 * The content authority of the app's own MMS store, the counterpart of the system "mms"
 * authority (see PackageNames for the "mms-sms" one).
 */
public final class MmsAuthority {

    private MmsAuthority() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".wmms";
    }
}
