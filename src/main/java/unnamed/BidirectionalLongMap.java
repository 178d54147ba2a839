/*
 * Multi-value map of longs in which every put also records the reverse pair, so put(1, 2) makes
 * get(1) hold 2 and get(2) hold 1.
 */
package unnamed;

import com.calmetra.wmc.components.MultiValueMap;

import java.util.ArrayList;
import java.util.List;

public class BidirectionalLongMap extends MultiValueMap<Long, Long> {

    @Override
    public Long put(final Long key, final Long value) {
        super.put(key, value);
        super.put(value, key);
        return value;
    }

    /**
     * For an unknown key this returns a new empty list that is not stored, so adding to it leaves
     * the map unchanged.
     */
    public List<Long> get(final Long key) {
        List<Long> list = super.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
