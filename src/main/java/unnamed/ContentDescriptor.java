/*
 * Immutable description of an item: a label, an int kind, a UiCallback payload and an enabled
 * flag. The flag is false unless the four-argument constructor sets it.
 */
package unnamed;

public class ContentDescriptor {

    private final int kind;

    private final String label;

    private final boolean enabled;

    private final UiCallback payload;

    public ContentDescriptor(String label,
                             int kind,
                             UiCallback payload) {
        this.label = label;
        this.kind = kind;
        this.payload = payload;
        // The three-argument form always builds a disabled descriptor; callers that need it
        // enabled must use the four-argument constructor.
        this.enabled = false;
    }

    public UiCallback getPayload() {
        return payload;
    }

    public int getKind() {
        return kind;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    public ContentDescriptor(String label,
                             int kind,
                             UiCallback payload,
                             final boolean enabled) {
        this.label = label;
        this.kind = kind;
        this.payload = payload;
        this.enabled = enabled;
    }
}
