package unnamed;

import java.util.List;

/**
 * Reports whether a load succeeded, together with the items it produced.
 */
public interface ResultCallback5 {
    @androidx.annotation.Z
    void onResult(boolean success, @androidx.annotation.H List<ListItem2> items);
}
