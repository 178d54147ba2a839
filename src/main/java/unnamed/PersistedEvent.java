/*
 * Immutable record of a numeric event id, its transport context and the event itself, with
 * equality by value against any PersistedEventBase. The constructor rejects a null context or
 * event, so equals, hashCode and toString can use both without null checks.
 */
package unnamed;

final class PersistedEvent extends PersistedEventBase {

    private final long eventId;

    private final TransportContext transportContext;

    private final Event event;

    PersistedEvent(long eventId, TransportContext transportContext, Event event) {
        this.eventId = eventId;
        // A null context or event throws NullPointerException from the constructor, so no instance
        // is ever created with a missing field.
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        this.event = event;
    }

    @Override
    public Event getEvent() {
        return event;
    }

    @Override
    public long getId() {
        return eventId;
    }

    @Override
    public TransportContext getTransportContext() {
        return transportContext;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The comparison uses the base type's getters, so any PersistedEventBase implementation
        // with the same id, context and event counts as equal.
        if (o instanceof PersistedEventBase) {
            PersistedEventBase that = (PersistedEventBase) o;
            return this.eventId == that.getId()
                    && this.transportContext.equals(that.getTransportContext())
                    && this.event.equals(that.getEvent());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and XORs in each field in turn. The long id is folded into an int
        // by XORing its high 32 bits onto its low bits, so id 0x100000002 contributes 0x3.
        int h = 1;
        h *= 1000003;
        h ^= (this.eventId >>> 32) ^ this.eventId;
        h *= 1000003;
        h ^= this.transportContext.hashCode();
        h *= 1000003;
        h ^= this.event.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "PersistedEvent{"
                + "id=" + eventId + ", "
                + "transportContext=" + transportContext + ", "
                + "event=" + event
                + "}";
    }

}
