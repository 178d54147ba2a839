package unnamed;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The popups that the call screens show. When the last call ends they are all dismissed, so no
 * popup of an ended call stays on the screen.
 */
public final class CallPopups {

    private static final List<WeakReference<DialogFragment>> popups = new ArrayList<>();

    private CallPopups() {
    }

    public static synchronized void add(DialogFragment popup) {
        popups.add(new WeakReference<>(popup));
    }

    public static synchronized void dismissAll() {
        for (WeakReference<DialogFragment> ref : popups) {
            DialogFragment popup = ref.get();
            if (popup != null && popup.isAdded()) {
                popup.dismissAllowingStateLoss();
            }
        }
        popups.clear();
    }
}
