/*
 * Keeps an ordered list of MMS parts together with four lookup maps, each keyed by one of the
 * part's optional byte-array keys turned into a String. Adding or inserting a part records it in
 * every map whose key is present, then stores it in the list; clear empties the list and all maps
 * together so they stay in step.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EntryIndex {

    private Vector<MmsPart> items = null;
    private Map<String,MmsPart> primaryIndex = null;
    private Map<String,MmsPart> secondaryIndex = null;
    private Map<String,MmsPart> tertiaryIndex = null;
    private Map<String,MmsPart> quaternaryIndex = null;

    public EntryIndex() {

        items = new Vector<MmsPart>();
        primaryIndex = new HashMap<>();
        secondaryIndex = new HashMap<>();
        tertiaryIndex = new HashMap<>();
        quaternaryIndex = new HashMap<>();
    }

    /**
     * A null key just leaves the part out of that map. A later part with an equal key replaces the
     * earlier one in the map, while the list keeps both.
     */
    private void indexEntry(MmsPart object) {

        byte[] primary = object.getPrimaryKey();
        if( primary != null ) {
            // new String uses the platform default charset, so lookups must pass the same decoded
            // text.
            primaryIndex.put(new String(primary), object);
        }
        byte[] secondary = object.getSecondaryKey();
        if( secondary != null ) {
            final String key = new String(secondary);
            secondaryIndex.put(key, object);
        }
        byte[] tertiary = object.getTertiaryKey();
        if( tertiary != null ) {
            final String key = new String(tertiary);
            tertiaryIndex.put(key, object);
        }
        byte[] quaternary = object.getQuaternaryKey();
        if( quaternary != null ) {
            final String key = new String(quaternary);
            quaternaryIndex.put(key, object);
        }
    }

    public boolean add(MmsPart object) {
        // Null is rejected before any map is touched.
        if (object == null) {
            throw new NullPointerException();
        } else {
            indexEntry(object);
            return items.add(object);
        }
    }

    public MmsPart findByTertiaryKey(String fileName) {
        return tertiaryIndex.get(fileName);
    }


    public void insert(int i, MmsPart element) {
        if (element == null) {
            throw new NullPointerException();
        } else {
            indexEntry(element);
            items.add(i, element);
        }
    }

    public MmsPart get(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    public MmsPart findByPrimaryKey(String fileName) {
        return primaryIndex.get(fileName);
    }

    public void clear() {
        items.clear();
        primaryIndex.clear();
        secondaryIndex.clear();
        tertiaryIndex.clear();
        quaternaryIndex.clear();
    }

    public MmsPart findBySecondaryKey(String fileName) {
        return secondaryIndex.get(fileName);
    }
}
