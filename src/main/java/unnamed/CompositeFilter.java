package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A composite element that holds a list of child elements.
 */
public abstract class CompositeFilter extends PreferenceItem {

    /**
     * List of child elements.
     */
    private List<PreferenceItem> children = new ArrayList<PreferenceItem>();

    /**
     * Constructor.
     *
     * @param type The type passed to the parent constructor.
     */
    protected CompositeFilter(final Type2 type) {
        super(type);
    }

    /**
     * {@inheritDoc}
     *
     * The stored {@link Behavior} is returned.
     */
    @Override
    public Behavior createBehavior() {
        // Returns the stored behavior; no new instance is made.
        return behavior;
    }

    @Override
    public boolean equals(Object obj) {
        // Children are compared with List.equals, so order matters and each child must be equal.
        // The superclass fields are compared after that.
        if (!(obj instanceof CompositeFilter)) {
            return false;
        }
        CompositeFilter that = (CompositeFilter) obj;
        if (!this.children.equals(that.children)) {
            return false;
        }
        return super.equals(obj);

    }

    /**
     * Retrieve this composite filter's children.
     *
     * @return A list containing this object's children.
     */
    public List<PreferenceItem> getChildren() {
        // Returns the live list, not a copy. The copy constructor adds to it directly.
        return children;
    }

    /**
     * Copy constructor; the children of the source are cloned.
     *
     * @param source The object to copy data from
     */
    protected CompositeFilter(final CompositeFilter source) {
        super(source);
        // Each child is cloned rather than shared.
        for (final PreferenceItem child : source.getChildren()) {
            getChildren().add(child.clone());
        }
        // Behavior is copied only when the source has one. Otherwise the field keeps whatever
        // super(source) left.
        if (source.createBehavior() != null) {
            behavior = source.createBehavior();
        }
    }


}
