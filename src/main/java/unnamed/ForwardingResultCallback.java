/*
 * Relays an emoticon load to its requester. A loaded map goes to the owner's onLoaded, while an
 * error, possibly null, goes to onLoadFailed on the owner's manager.
 */
package unnamed;

import com.calmetra.wmc.emoticons.EmoticonManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ForwardingResultCallback extends EmoticonManager.ResultCallback2 {

    final EmoticonManager.RequestOwner owner;

    public ForwardingResultCallback(EmoticonManager.RequestOwner requestOwner) {
        owner = requestOwner;
    }

    @Override
    public void onResult(@NonNull EmoticonMap emoticons) {
        owner.onLoaded(emoticons);
    }

    @Override
    public void onError(@Nullable Throwable throwable) {
        owner.manager.onLoadFailed(throwable);
    }
}
