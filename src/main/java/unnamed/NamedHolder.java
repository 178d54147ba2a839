/*
 * Final NamedBase subclass whose constructor passes its string straight on.
 */
package unnamed;

public final class NamedHolder extends NamedBase
{
    public NamedHolder(final String s) {
        super(s);
    }
}
