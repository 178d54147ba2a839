package unnamed;

import java.lang.annotation.Documented;

/**
 * Marks a member whose behaviour depends on a feature switch of the account configuration.
 */
@Documented
public @interface FeatureGate {
}
