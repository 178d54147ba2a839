/*
 * Shared observer that ignores the posted Integer and asks RegisterNotificationManager to refresh
 * the registration state.
 */
package unnamed;

import androidx.lifecycle.Observer;

final class RefreshObserver<T> implements Observer<Integer> {

    public static final RefreshObserver INSTANCE = new RefreshObserver<>();

    @Override
    public final void onChanged(Integer evt) {
        RegisterNotificationManager.INSTANCE.refreshRegisterState();
    }
}
