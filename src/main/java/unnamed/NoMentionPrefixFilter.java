/*
 * Rejects link matches preceded by '@'; matches starting at index zero pass.
 */
package unnamed;

final class NoMentionPrefixFilter implements Linkifier.LinkMatchFilter
{
    @Override
    public final boolean acceptMatch( CharSequence s, int start,
                                      int end )
    {
        return start == 0 || s.charAt( start - 1 ) != '@';
    }
}
