// Stand-in for the VMAX ad SDK's native video view (an ad service that can't be had): it keeps the play state
// the fullscreen native ad drives; it plays no video.
package com.dorvero.android.ads.nativeads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class VmaxNativeMediaView extends FrameLayout {
    private Activity popupActivity;
    private View popupLayout;
    private boolean playing;

    public VmaxNativeMediaView(Context context) {
        super(context);
    }

    public void setPopupContext(Activity activity, View layout) {
        popupActivity = activity;
        popupLayout = layout;
    }

    public void handlePauseVideo() {
        playing = false;
    }

    public void handleResumeVideo() {
        playing = popupActivity != null;
    }

    public void stopVideo() {
        playing = false;
        popupActivity = null;
        popupLayout = null;
    }
}
