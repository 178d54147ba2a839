package unnamed;

/**
 * One entry of a multi-value profile field (a phone number or an e-mail address): its value, the
 * label of its type and the type id.
 */
public class EntryData {

    public final String value;

    public final String label;

    public final int type;

    public final int typeId;

    public EntryData(String value, String label, int type) {
        this.value = value;
        this.label = label;
        this.type = type;
        this.typeId = type;
    }

    public EntryData(String value, int typeId) {
        this(value, null, typeId);
    }
}
