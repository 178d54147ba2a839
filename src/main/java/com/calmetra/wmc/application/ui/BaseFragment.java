package com.calmetra.wmc.application.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galsavik.join.R;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ListItemConfig;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Base class for fragments.
 */
public class BaseFragment extends DialogFragment {

    /**
     * Interface that will notify the fragment's state
     */
    public interface FragmentStateListener {

        /**
         * Notifies when onStart() is called.
         */
        void onStart();
    }

    /**
     * When true, onActivityCreated turns off dialog display even if a dialog exists. It is set
     * through disableShowsDialog.
     */
    protected boolean disableDialog;
    private boolean attached;
    /**
     * True between onStart and onStop, so a listener added in that window is notified at once.
     */
    private boolean started = false;
    private boolean dismissed = false;
    /**
     * Copy-on-write iteration works on a snapshot, so a listener can remove itself inside onStart
     * without breaking the loop.
     */
    private CopyOnWriteArrayList<FragmentStateListener> stateListeners = new CopyOnWriteArrayList<>();
    /**
     * Tag of the child fragment that started an activity for result. It survives state saving and
     * is consumed by the next onActivityResult.
     */
    private String callerFragmentTag = null;
    public String logTag = "BaseFragment";

    /**
     * Returns the action bar height, or -1 if it is not available
     */
    protected int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        // Returns -1 when the fragment is not usable or the theme does not resolve actionBarSize.
        if (isFragmentUsable()
                && getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            // Converts the complex dimension to pixels, e.g. 56dp at density 3.0 gives 168 pixels.
            return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        return -1;
    }

    /**
     * @return The name of this class.
     */
    public String getClassName() {
        return getClass().getName();
    }

    /**
     * @return The fragment tag or <code>NULL</code> if none is set.
     */
    public String getFragmentTag() {
        return getTag();
    }

    /**
     * Helper method to fetch the correct Fragment manager.
     * @return Fragment manager.
     */
    protected FragmentManager getFragmentManagerCompat() {
        // Prefer the host activity's manager, and fall back to the fragment's own one when there
        // is no activity.
        if (getActivity() != null) {
            return getActivity().getSupportFragmentManager();
        }

        return getFragmentManager();
    }

    /**
     * Called do check if the fragment UI is ready
     * @return Returns {@code true} if the fragment UI is ready.
     */
    public boolean isFragmentUsable() {
        // Activity.isDestroyed exists only from API 17, so the destroyed check is skipped below
        // it. The view, added, detached and finishing checks always apply.
        return !(CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)
                && (getActivity() == null || getActivity().isDestroyed())) && (getView() != null
                && isAdded() && !isDetached()
                && getActivity() != null && !getActivity().isFinishing());
    }

    /**
     * Called to handle an incoming intent, using its action and extras as arguments.
     *
     * @param intent Incoming intent.
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            setActionArguments(intent.getAction(), intent.getExtras());
        }
    }

    /**
     * Indicates if this dialog is being dismissed.
     */
    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * This method allows to set arguments for the fragment based on the intent action.
     *
     * @param action    Action name.
     * @param arguments ({@link Bundle}[]) to be processed.
     */
    public void setActionArguments(String action, Bundle arguments) {
        // A null bundle is replaced so the action can always be stored. A supplied bundle is
        // changed in place and becomes the arguments.
        if (arguments == null) {
            arguments = new Bundle();
        }

        arguments.putString("com.galsavik.join.intent.extra.ACTION", action);

        setArguments(arguments);
    }

    /**
     * Tells if the fragment is attached to an activity.
     * @return {@code True} if attached, otherwise {@code false}.
     */
    public boolean isAttached() {
        return attached;
    }

    public void disableShowsDialog() {
        disableDialog = true;
    }

    /**
     * Clears attached before onDetach runs, so isAttached reports false while the dismissal is in
     * progress.
     */
    public void markDismissing() {
        attached = false;
        dismissed = true;
    }

    public void markAttached() {
        this.attached = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Disable the automatic dialog creation when there is no dialog or it was disabled.
        if (getDialog() == null || disableDialog) {
            super.setShowsDialog(false);
        }

        // If the superclass throws a NullPointerException while setting up the dialog, it is
        // retried once with dialog display off. A second failure propagates.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (NullPointerException exc) {
            // Retry without showing as a dialog.
            super.setShowsDialog(false);
            super.onActivityCreated(savedInstanceState);
        }

        if (savedInstanceState != null) {
            // Restore caller fragment from state.
            if (savedInstanceState.containsKey("caller_fragment_tag")) {
                callerFragmentTag = savedInstanceState.getString("caller_fragment_tag");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Notify caller fragment about the activity result.
        if (callerFragmentTag != null) {
            // The tag is cleared before delivery, so each request is routed at most once and later
            // results go to super.
            String tag = callerFragmentTag;
            callerFragmentTag = null;
            // Only child fragments are searched. If the caller is gone or leaving, the result is
            // dropped with a warning.
            Fragment callerFragment = getChildFragmentManager().findFragmentByTag(tag);
            if (callerFragment == null || callerFragment.isDetached() || callerFragment.isRemoving()) {
                UiLog.warnMessage(logTag, "onActivityResult | Caller fragment is not available. The activity result won't be delivered.");
                return;
            }
            // Notify caller fragment with the activity result.
            callerFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attached = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
    }

    @Override
    public void onPause() {
        UiLog.info(logTag, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        UiLog.info(logTag, "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a pending caller is saved; onActivityCreated reads it back after recreation.
        if (callerFragmentTag != null) {
            outState.putString("caller_fragment_tag", callerFragmentTag);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before notifying, so a listener added from inside a callback still gets onStart
        // through addActivityListener.
        started = true;
        for (FragmentStateListener stateListener : stateListeners) {
            stateListener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The intent must not be null. A tag set by a child is kept here and stripped so it is not
        // forwarded upward again.
        if (intent.hasExtra("caller_fragment_tag")) {
            // caller fragment tag received through Intent is a valid value that must be processed by this fragment.
            callerFragmentTag = intent.getStringExtra("caller_fragment_tag");
            // clear current intent caller fragment data to avoid processing the same data in parent
            // fragments since it only applies to this fragment.
            intent.removeExtra("caller_fragment_tag");
        }

        if (AppPrivacySettings.shouldIgnoreError(requestCode)) {
            // Let the privacy manager ignore the lock timeout for this request
            AppPrivacyManager.getInstance().setLockDelay(AppPrivacySettings.getLockTimeoutMs());
        }

        // If this fragment does not have a parent fragment, propagate the intent to parent activity.
        if (getParentFragment() == null) {
            super.startActivityForResult(intent, requestCode);
            return;
        }
        // Otherwise set this fragment tag as caller fragment for non root fragments.
        intent.putExtra("caller_fragment_tag", getTag());
        // Delegate the activity request to parent fragment.
        getParentFragment().startActivityForResult(intent, requestCode);
    }

    @Override
    public String toString() {
        return this.logTag;
    }

    /**
     * Counterpart to {@link #removeWindowFocusListener(BaseActivity.WindowFocusListener)}.
     *
     * @param listener the window focus listener
     */
    protected void addWindowFocusListener(BaseActivity.WindowFocusListener listener) {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addWindowFocusListener(listener);
        }
    }

    /**
     * Counterpart to {@link #addWindowFocusListener(BaseActivity.WindowFocusListener)}.
     *
     * @param listener the window focus listener
     */
    protected void removeWindowFocusListener(BaseActivity.WindowFocusListener listener) {
        FragmentActivity activity = this.getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeWindowFocusListener(listener);
        }
    }

    /**
     * Adds a new listener to be notified when the state of this fragment
     * is changed.
     *
     * @param listener the listener to be subscribed
     */
    public void addActivityListener(FragmentStateListener listener) {
        UiLog.debug(logTag, "subscribeFragmentStateEvents | Subscribing fragment state events. | listener=" + listener);
        // Duplicates are not added twice, but while started the listener is notified immediately
        // even if it was already registered.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
        if (started) {
            listener.onStart();
        }
    }

    /**
     * Removes the given state listener.
     *
     * @param listener The state listener that should be unsubscribed.
     */
    public void removeActivityListener(FragmentStateListener listener) {
        UiLog.debug(logTag, "unsubscribeFragmentStateEvents | Unsubscribing fragment state events. | listener=" + listener);
        stateListeners.remove(listener);
    }

    /**
     * Schedules execution through a fragment state listener.
     *
     * @param runnable Runnable to be executed.
     */
    public void runWhenReady(@NonNull Runnable runnable) {
        // The task is notified through onStart: at once if the fragment is already started,
        // otherwise on its next start.
        addActivityListener(new RunnableCallbackTask(this, this, runnable));
    }

    /**
     * Posts a {@link FragmentSafeRunnable} to the handler.
     *
     * @param runnable Runnable to be executed.
     */
    public void postToHandler(@NonNull FragmentSafeRunnable runnable) {
        // Queued on the handler rather than run within this call.
        TaskExecutors.getUiHandler().post(runnable);
    }

    /**
     * Passes the given fragment manager to the host activity.
     *
     * @param fm Host activity's fragment manager.
     */
    public void attachFragmentManager(FragmentManager fm) {
        ((BaseActivity) getActivity()).executePendingTransitions(fm);
    }

    /**
     * Applies the action bar height to the given toolbar.
     *
     * @param toolbar Toolbar instance.
     */
    protected void applyToolbarInset(CustomToolbar toolbar) {
        if (toolbar != null) {
            int actionBarHeight = getActionBarHeight();
            // Only a positive height is applied, so -1 from getActionBarHeight leaves the toolbar
            // unchanged.
            if (actionBarHeight > 0) {
                toolbar.setToolbarHeight(actionBarHeight);
            }
        }
    }

    public void onNavigationEvent(ListItemConfig currentItemConfig) {}

    public void onExtraData(String action, Bundle arguments) {}

    /**
     * Returning false leaves the key event unconsumed, so it is handled elsewhere.
     */
    public boolean consumeKeyEvent(int keyCode) {
        return false;
    }

    public boolean consumeMenuEvent(int itemId) {
        return false;
    }

    public boolean shouldShowToolbar() {
        return true;
    }

    public int getDefaultPosition() {return 1;}

    public int getDefaultPageType() {return 0;}

    public int getOptionsMenuType() {return 1;}
}
