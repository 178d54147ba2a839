/*
 * Marker annotation with no elements; without @Retention it is kept only in class files.
 */
package unnamed;

public @interface Marker2
{
}
