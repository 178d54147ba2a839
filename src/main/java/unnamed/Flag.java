/*
 * Declares an empty annotation with no members, using the default class-file retention.
 */
package unnamed;

public @interface Flag {
}
