/*
 * Holds a contact reference made of a numeric contact id and a lookup key string, which can be
 * turned into JSON and built back from it. Equality is decided by the lookup key: two keys whose
 * lookup keys are both null are equal whatever their ids, and otherwise both the id and the lookup
 * key must match, a rule hashCode follows.
 */
package unnamed;

import com.calmetra.wmc.components.GenericMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactKey implements GenericMarker<ContactKey> {

    private long contactId;

    private String lookupKey;


    public ContactKey(long contactId, String lookupKey) {
        this.contactId = contactId;
        this.lookupKey = lookupKey;
    }

    public long getContactId() {
        return contactId;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    /**
     * Uses the same names that readFromJson reads back.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("contactId", contactId);
        object.put("lookupKey", lookupKey);
        return object;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (ContactKey.class != obj.getClass())
            return false;
        ContactKey other = (ContactKey) obj;
        // Example: (5, null) equals (9, null); (5, "a") does not equal (5, null) because only one
        // lookup key is null; (5, "a") equals (5, "a") but not (6, "a").
        if (getLookupKey() != null || other.getLookupKey() != null) {
            if (getLookupKey() != null && other.getLookupKey() != null) {
                if (getContactId() != other.getContactId())
                    return false;
                if (!getLookupKey().equals(other.getLookupKey()))
                    return false;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, only when a lookup key
        // is present, since keys with a null lookup key are equal whatever their ids.
        result = prime * result + ((lookupKey == null) ? 0 : (int) (contactId ^ (contactId >>> 32)));
        result = prime * result + ((lookupKey == null) ? 0 : lookupKey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Contact ID=" + contactId;
    }

    public ContactKey(JSONObject json) throws JSONException {
        this.readFromJson(json, this);
    }

    /**
     * Fills the passed key, not necessarily this one. getLong and getString throw JSONException
     * when a name is missing, and since the id is set first, a failed lookup key read leaves the
     * target half updated.
     */
    public void readFromJson(JSONObject json, ContactKey contactKey) throws JSONException {
        contactKey.setContactId(json.getLong("contactId"));
        contactKey.setLookupKey(json.getString("lookupKey"));
    }
}
