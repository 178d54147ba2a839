/*
 * Source-retained annotation that carries a lint suppression for the UniqueConstants check and
 * adds no runtime behavior.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface SuppressUniqueConstants {
}
