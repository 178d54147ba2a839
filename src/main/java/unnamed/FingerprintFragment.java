/*
 * A fragment that shows a fingerprint prompt. onResume registers it as an AppPrivacyManager auth
 * callback and starts fingerprint authentication; onPause cancels pending handler tasks, cancels
 * authentication and unregisters it. Error codes arriving through onCountChanged choose a message
 * and the error icon. Most codes post a DeferredInitTask 2 seconds later, while codes 6 and 7 post
 * other runnables instead. Views are looked up in onActivityCreated, after the layout from
 * onCreateView exists.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.themes.ThemeAttributes;

public class FingerprintFragment extends BaseFragment implements StateListener {
    private TextView infoText;
    private ImageView fingerprintImage;
    /**
     * Created with the looper of the constructing thread. Every delayed task goes through it, so
     * one removeCallbacksAndMessages call in onPause cancels them all.
     */
    private final Handler mHandler = new Handler();

    public FingerprintFragment() {
        logTag = FingerprintFragment.class.getSimpleName();
    }

    private void bindViews() {
        // Without a view there is nothing to look up, and the prompt is not set.
        if (getView() == null) {
            return;
        }

        infoText = getView().findViewById(R.id.ftv_fingerprint_info);
        fingerprintImage = getView().findViewById(R.id.iv_fingerprint_image);

        showInitialPrompt();
    }

    private void showErrorMessage(@StringRes int message, boolean relaunchAuthRequest) {
        infoText.setText(message);

        // The theme attribute resolves to a color resource id, which ContextCompat then turns into
        // the actual color.
        final int infoTextColor = ThemeAttributes.INSTANCE
                .getResourceId(R.attr.passcodeIndicatorErrorColor);

        infoText.setTextColor(ContextCompat.getColor(getContext(), infoTextColor));

        final int iconId = ThemeAttributes.INSTANCE.getResourceId(R.attr.fingerPrintErrorIcon);
        fingerprintImage.setImageResource(iconId);

        if (!relaunchAuthRequest) {
            return;
        }
        // Clearing first means a run of help events leaves only the newest 2-second task pending.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new DeferredInitTask(this), 2000);
    }

    final void showInitialPrompt() {
        infoText.setText(R.string.fingerprint_authentication_touch_sensor_to_unlock);
        final int infoTextColor = ThemeAttributes.INSTANCE
                .getResourceId(R.attr.fingerPrintInitialInformationTextColor);

        infoText.setTextColor(ContextCompat.getColor(getContext(), infoTextColor));

        final int iconId = ThemeAttributes.INSTANCE.getResourceId(R.attr.fingerPrintIcon);
        fingerprintImage.setImageResource(iconId);
    }

    @Override
    public void onCancel() {
        // no-op
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onCountChanged(int error) {
        // Assigned on every branch that reaches showErrorMessage; branches 6 and 7 return early
        // instead.
        final int messageId;
        switch (error) {
            case 2:
                messageId = R.string.fingerprint_authentication_help_cover_the_entire_sensor;
                break;
            case 3:
                messageId = R.string.fingerprint_authentication_help_sensor_is_dirty;
                break;
            case 4:
                messageId = R.string.fingerprint_authentication_help_too_slow;
                break;

            case 5:
                messageId = R.string.fingerprint_authentication_help_too_fast;
                break;
            case 6:
                // Posted before showErrorMessage is called with false, so the handler is not
                // cleared and this task survives.
                mHandler.postDelayed(new ActivityRunnable(this), 2000);

                showErrorMessage(R.string.fingerprint_authentication_error_too_many_attempts,
                        false);
                return;
            case 7:
                mHandler.postDelayed(new ActivityStarter(this), 2000);

                showErrorMessage(R.string.fingerprint_authentication_generic_error,
                        false);
                return;
            default:
                // An unexpected code is logged and shown as a generic failure, and it still gets
                // the delayed relaunch.
                UiLog.warnMessage(logTag, "onAuthenticationHelp: "
                        + "Unexpected AppAuthenticationError= " + error);
                messageId = R.string.fingerprint_authentication_failed;
                break;
        }
        showErrorMessage(messageId, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fingerprint_bottom_sheet_fragment,
                container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending tasks are removed first, so none can fire after authentication has been
        // cancelled.
        mHandler.removeCallbacksAndMessages(null);
        AppPrivacyManager.getInstance().cancelFingerprintAuth();
        AppPrivacyManager.getInstance().removeAuthCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before authentication starts, so callbacks from the very first attempt reach
        // this fragment.
        AppPrivacyManager.getInstance().addAuthCallback(this);
        AppPrivacyManager.getInstance().authenticateWithFingerprint();
    }
}
