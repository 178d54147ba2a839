package unnamed;

/**
 * Wraps the inherited field table: duration sits under code 133, the removed index under 143, the
 * current item under 150, and getAll reads a list from 151.
 */
public class ControlBridge extends mpa {
    // Values live in the inherited field table, keyed by the raw field codes 133, 143, 150 and 151.
    private EntryIndex listener;

    /**
     * Constructor.
     */
    public ControlBridge() {
        super();
    }

    /**
     * Set the duration.
     *
     * @param value
     *           The value to set
     */
    public void setDuration(long value) {
        // getDuration reads the same code, 133.
        a.a(value, 133);
    }


    /**
     * Sets the 'Detail Listener' field to the given listener.
     *
     * @param value
     *            The Detail Listener
     */
    public void setListener(EntryIndex value) {
        // The listener is a plain field, not part of the field table.
        listener = value;
    }


    /**
     * @param item  item to be stored
     */
    public void insertItem(EncodedAddress item) {
        a.b(item, 150);
    }

    public void removeItem(int inx) throws InvalidMessageException {
        // getCount reads the same code, 143.
        a.a(inx, 143);
    }

    /**
     * Get the Listener.
     *
     * @return the value
     */
    public EntryIndex getListener() {
        return listener;
    }

    /**
     * Get the duration.
     *
     * @return the value
     */
    public long getDuration() {
        return a.c(133);
    }

    public int getCount() {
        return a.d(143);
    }

    public EncodedAddress getCurrent() {
        return a.a(150);
    }

    public EncodedAddress[] getAll(){
        return a.b(151);
    }



    /**
     * codecOpts goes only to the superclass; the listener is set without any field code.
     */
    public ControlBridge(CodecOpts codecOpts, EntryIndex value) {
        super(codecOpts);
        this.listener = value;
    }

}
