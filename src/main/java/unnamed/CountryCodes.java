/*
 * Holds the supported-country list and three marker annotations; RegionCode and SimType are kept
 * only in source, while Marker2 uses the default class-file retention.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CountryCodes {
    public static final String[] supportedCountries = {"India"};

    @Retention(RetentionPolicy.SOURCE)
    public @interface RegionCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SimType {
    }

    public @interface Marker2 {
    }
}
