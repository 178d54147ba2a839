/*
 * Wraps a message of type 132 whose fields live in the inherited headers store and are read and
 * written by fixed numeric field keys. The no-argument constructor builds a new message; the other
 * builds one from a parent builder and an entry index.
 */
package unnamed;

public class DeviceSettings extends ControlBridge {
    public DeviceSettings() throws InvalidMessageException {
        super();
        setType(132);
    }

    public void setPayload(byte[] data) {
        headers.setBytes(data, 132);
    }

    public byte[] getPayload() {
        return headers.getBytes(132);
    }

    public byte[] getExtraPayload() {
        return headers.getBytes(139);
    }

    public int getCount2() {
        return headers.getInt(153);
    }

    public void setEntries(EncodedAddress[] addressArray) {
        headers.setEncodedValues(addressArray, 151);
    }

    DeviceSettings(ParentBuilder builder, EntryIndex entryIndex) {
        super(builder, entryIndex);
    }
}
