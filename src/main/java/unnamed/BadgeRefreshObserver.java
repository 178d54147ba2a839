package unnamed;

import androidx.lifecycle.Observer;

/**
 * Static observer used to observe <code>LiveData<Integer></code>; it refreshes the register state
 * whenever the observed value changes.
 */
final class BadgeRefreshObserver<T> implements Observer<Integer>
{
    public static final BadgeRefreshObserver INSTANCE = new BadgeRefreshObserver();

    @Override
    public final void onChanged(Integer value) {
        // The value is ignored; any change triggers a full register state refresh.
        RegisterNotificationManager.INSTANCE.refreshRegisterState();
    }
}
