/*
 * Callback for CallLogItem entries: action ids, tapped views, selection with a boolean result, and
 * a finish signal.
 */
package unnamed;

import androidx.annotation.NonNull;

import android.view.View;

public interface ItemActionListener {

    void onItemAction(int actionId, @NonNull CallLogItem item);

    void onViewAction(@NonNull View view, @NonNull CallLogItem item);

    boolean onItemSelected(@NonNull CallLogItem item);

    void onFinished();
}
