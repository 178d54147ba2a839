/*
 * Two annotation types with no members, PrimaryMarker and SecondaryMarker.
 */
package unnamed;

public interface Markers
{
    @interface PrimaryMarker
    {
    }

    @interface SecondaryMarker
    {
    }
}
