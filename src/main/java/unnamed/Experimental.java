/*
 * Marker annotation with no elements, kept with the default class-file retention.
 */
package unnamed;

public @interface Experimental {
}
