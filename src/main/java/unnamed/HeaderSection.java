/*
 * Filter of type Type2.HEADER whose clone is made through a copy constructor.
 */
package unnamed;

public class HeaderSection extends CompositeFilter
{
    public HeaderSection()
    {
        super(Type2.HEADER);
    }

    private HeaderSection(HeaderSection filter) {
        super(filter);
    }

    @Override
    public HeaderSection clone()
    {
        return new HeaderSection(this);
    }
}
