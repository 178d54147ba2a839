// Stand-in for the Open Measurement (viewability) SDK class the VMAX code uses under this name; no
// registry serves that SDK. Sessions keep their state and events locally; nothing is measured or sent.
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AdSession {

    private final String id = UUID.randomUUID().toString();
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final List<WeakReference<View>> obstructions = new ArrayList<>();
    private WeakReference<View> adView;
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!OmSdk.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        return new AdSession(configuration, context);
    }

    public String getAdSessionId() {
        return id;
    }

    public void registerAdView(View view) {
        adView = new WeakReference<>(view);
    }

    public void addFriendlyObstruction(View view) {
        obstructions.add(new WeakReference<>(view));
    }

    public void start() {
        started = !finished;
    }

    public void finish() {
        finished = true;
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    AdSessionConfiguration getConfiguration() {
        return configuration;
    }
}
