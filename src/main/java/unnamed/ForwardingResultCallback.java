package unnamed;

import com.calmetra.wmc.emoticons.EmoticonManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Passes results to the request owner and errors to that owner's manager; it holds no state of its
 * own.
 */
class ForwardingResultCallback extends EmoticonManager.ResultCallback2 {

    final EmoticonManager.RequestOwner owner;

    ForwardingResultCallback(EmoticonManager.RequestOwner requestOwner) {
        owner = requestOwner;
    }

    @Override
    public void onResult(@NonNull EmoticonMap emoticons) {
        EmoticonManager.RequestOwner.access$2300(owner, emoticons);
    }

    @Override
    public void onError(@Nullable Throwable throwable) {
        EmoticonManager.access$2500(owner.manager, throwable);
    }
}
