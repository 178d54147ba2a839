package unnamed;

import java.util.ArrayList;

/** 
 * SSID values that are treated as an unknown SSID.
 */
final class UnknownSsidList extends ArrayList<String> {
    /**
     * The capacity only sizes the list. Both placeholder values are always present.
     */
    UnknownSsidList(int capacity) {
        super(capacity);
        add("0x");
        add("<unknown ssid>");
    }
}
