package unnamed;

import com.dortatra.wcl.Call;

/**
 * Call lifecycle callbacks. onCallUpdate carries no call, unlike start and end.
 */
public interface CallListener2 {
    void onCallUpdate();

    void onCallStarted(Call call);

    void onCallEnded(Call call);
}
