package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.uri.UriManager;

/**
 * A setting item whose click behaviour, title and summary come from its BaseForwardAction
 * presenter. getSummary and getHint dereference the presenter, so an action must be set through
 * setAction before either is called.
 */
public class ForwardSettingAction extends SettingItem {

    /**
     * The {@link BaseForwardAction} which will determine what action should be perform when this setting is selected.
     */
    public static abstract class BaseForwardAction extends SettingItem.ItemPresenter {

        /**
         * Passes the call to the performAction to execute the operation as well as registers all the needed listeners.
         *
         * @param fragment      the fragment currently in display
         * @param dataForwardSettingAction the adapter of the UI item in which the click was triggered
         * @param setting       the data regarding this {@link ForwardSettingAction} click event
         * @param target        the Uri to update this setting
         */
        public void dispatchAction(final androidx.fragment.app.Fragment fragment, final BaseAdapter dataForwardSettingAction, final ForwardSettingAction setting, final String target) {
            // The action runs first and the setting's listeners are registered afterwards. Both
            // happen on every dispatch, with the same fragment and adapter.
            performAction(fragment, dataForwardSettingAction, target);
            setting.applyListeners(fragment, dataForwardSettingAction);
        }

        /**
         * Method to be implemented with the operation that this action is responsible for.
         *
         * @param fragment      the fragment currently in display
         * @param dataForwardSettingAction the adapter of the UI item in which the click was triggered
         * @param target        the Uri to set the setting to
         */
        protected abstract void performAction(final androidx.fragment.app.Fragment fragment, final BaseAdapter dataForwardSettingAction, final String target);

        /**
         * Subclasses must provide a title. ForwardSettingAction never calls this directly, only
         * through getDescription overrides such as the one in SimpleForwardAction.
         */
        public abstract String getTitle();

        /**
         * Returning null or an empty string makes ForwardSettingAction.getSummary fall back to the
         * SettingItem summary.
         */
        public String getDescription() {
            return null;
        }

        /**
         * Returning null or an empty string makes ForwardSettingAction.getHint fall back to the
         * SettingItem hint.
         */
        public String getSummary() {
            return null;
        }
    }

    /**
     * Simple action, which refreshes the UI item when performed.
     */
    public static class SimpleForwardAction extends BaseForwardAction {
        /**
         * Target phone number
         */
        public String phoneNumber;

        private String title;

        private String subtitle;

        /**
         * Creates an action with the given phone number.
         *
         * @param phoneNumber The phone number associated to this action.
         */
        public SimpleForwardAction(final String phoneNumber) {
            // Also used as a SettingsManager key in AsyncTextSettingForwardAction.isSelectable,
            // and passed to handleErrorForSetting by validateTarget.
            this.phoneNumber = phoneNumber;
        }

        @Override
        protected void performAction(final androidx.fragment.app.Fragment fragment, final BaseAdapter dataForwardSettingAction, final String target) {
            // The target is ignored here; this action only refreshes the item.
            runOnActivity(fragment, dataForwardSettingAction);
        }

        /**
         * Sets the subtitle.
         *
         * @param subtitle subtitle value
         */
        protected synchronized void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * Runs the notify item changed on the UI thread
         */
        public void runOnActivity(final androidx.fragment.app.Fragment fragment, final BaseAdapter dataForwardSettingAction) {
            // When the fragment is detached, the activity is finishing or the adapter is null, the
            // refresh is dropped without notice.
            if ((fragment != null) && (fragment.getActivity() != null) && !fragment.getActivity().isFinishing() && (dataForwardSettingAction != null)) {
                // Posted rather than run directly, so the adapter is touched only on the UI thread
                // whichever thread calls this.
                fragment.getActivity().runOnUiThread(new NotifyAdapterRunnable(this, dataForwardSettingAction));
            }
        }

        /**
         * The mapping crosses over: the owning setting's hint shows this subtitle, and its summary
         * shows the title through getDescription.
         */
        @Override
        public String getSummary() {
            return getSubtitle();
        }

        @Override
        public String getDescription() {
            return getTitle();
        }

        /**
         * Title and subtitle are read and written under this instance's lock, so a getter never
         * sees a half-applied setter from another thread.
         */
        @Override
        public synchronized String getTitle() {
            return title;
        }

        /**
         * Gets the subtitle
         *
         * @return subtitle string
         */
        public synchronized String getSubtitle() {
            return subtitle;
        }

        @Override
        public void onBind(androidx.fragment.app.Fragment fragment, BaseAdapter dataForwardSettingAction) {
            runOnActivity(fragment, dataForwardSettingAction);
        }

        /**
         * Sets the title.
         *
         * @param title title value
         */
        public synchronized void setTitle(String title) {
            this.title = title;
        }

        /**
         * Validate the target.
         *
         * @param suppServicesResult result obtained from the target input by the user
         * @return true if the result is valid
         */
        public boolean validateTarget(final CallUtils.SupplementaryServices.SuppServicesResult suppServicesResult) {
            // Returns whatever handleErrorForSetting decides for this action's phoneNumber and the
            // given result.
            return CallUtils.SupplementaryServices.handleError(phoneNumber, suppServicesResult);
        }
    }

    /**
     * Forward call action, which updates the forwarding target of a {@link ToggleSettingAction}.
     */
    public static class AsyncTextSettingForwardAction extends SimpleForwardAction {
        /**
         * Target forward action
         */
        private String forwardTarget;

        /**
         * Creates a new instance with a reference to the forward action target
         *
         * @param numberTarget  the number target reference (source number)
         * @param forwardTarget the forward target reference
         */
        public AsyncTextSettingForwardAction(final String numberTarget, final String forwardTarget) {
            // numberTarget becomes phoneNumber. forwardTarget is the key of the
            // ToggleSettingAction whose forwarding this item edits.
            super(numberTarget);
            this.forwardTarget = forwardTarget;
        }

        @Override
        protected void performAction(final androidx.fragment.app.Fragment fragment, final BaseAdapter dataForwardSettingAction, final String target) {
            // Only a valid number changes the stored forwarding. An invalid one reports
            // ERROR_INVALID_TARGET and just refreshes the item.
            if (PhoneNumberUtils.isValidNumber(target)) {
                SettingItem setting = SettingsManager.getInstance().getSetting(forwardTarget);
                // The cast at the performAsync call depends on this check. A missing setting or a
                // presenter of another type leaves the forwarding unchanged.
                if ((setting == null) || !(setting instanceof ToggleSettingAction) || (!(setting.getPresenter() instanceof ToggleSettingAction.AsyncToggleSettingForwardAction))) {
                    UiLog.debug("AsyncTextSettingForwardAction", "Not able to use Setting " + setting);
                    return;
                }
                final Pair<Boolean, URI> forwarding;
                // An existing forwarding keeps the toggle presenter's enabled flag. A first-time
                // target is stored as disabled.
                if (SettingsNavigator.getInstance().getForwarding(forwardTarget) != null) {
                    ToggleSettingAction.ToggleSettingBaseAction action = (ToggleSettingAction.ToggleSettingBaseAction) setting.getPresenter();
                    forwarding = new Pair<>(action.isChecked(), UriManager.getInstance().makeUri(target));
                } else {
                    forwarding = new Pair<>(false, UriManager.getInstance().makeUri(target));
                }

                // The new pair is stored before performAsync starts on the toggle setting, and
                // this item is refreshed after both.
                SettingsNavigator.getInstance().putValue(forwardTarget, forwarding);
                ToggleSettingAction.AsyncToggleSettingForwardAction asyncForwardReference = (ToggleSettingAction.AsyncToggleSettingForwardAction) setting.getPresenter();
                asyncForwardReference.applySetting(fragment, dataForwardSettingAction);
                runOnActivity(fragment, dataForwardSettingAction);
            } else {
                // Called for the error handling it triggers; its boolean result is not used here.
                validateTarget(CallUtils.SupplementaryServices.SuppServicesResult.ERROR_INVALID_TARGET);
                UiLog.debug("AsyncTextSettingForwardAction", "Invalid URI: " + target);
                runOnActivity(fragment, dataForwardSettingAction);
            }
        }

        /**
         * Method to determine if the setting is selectable
         *
         * @return true if the setting is selectable, false otherwise
         */
        @Override
        public boolean isSelectable() {
            // Expects a setting registered under phoneNumber; a missing one throws
            // NullPointerException at isInteractive.
            boolean isForwardingActive = SettingsNavigator.getInstance().isForwardingEnabled(forwardTarget);
            SettingItem numberSetting = SettingsManager.getInstance().getSetting(phoneNumber);

            // With an interactive number setting, both conditions are required: forwarding
            // inactive and the base selectable. Otherwise either one is enough.
            if (numberSetting.isInteractive()) {
                return !isForwardingActive && super.isSelectable();
            } else {
                return !isForwardingActive || super.isSelectable();
            }
        }

        /**
         * Method to determine the subtitle of this item. Will determine which forwarding type is enabled
         * (if any) and what is the forwarding target and set it as the subtitle.
         *
         * @return the subtitle for this item
         */
        @Override
        public synchronized String getSubtitle() {
            // No forwarding, or one with an empty username, shows the hint text. A pair that
            // exists must carry a non-null URI.
            Pair<Boolean, URI> forwarding = SettingsNavigator.getInstance().getForwarding(forwardTarget);
            if ((forwarding == null) || TextUtils.isEmpty(forwarding.second.getUsername())) {
                setSubtitle(COMLibApp.getContext().getString(R.string.settings_call_forwarding_target_hint));
            } else {
                // Has a target
                setSubtitle(COMLibApp.getContext().getString(R.string.settings_call_forwarding_to) + " " + forwarding.second.getUsername());
            }

            // The getter refreshes the subtitle as a side effect. All three calls hold the same
            // lock, so set and read happen together.
            return super.getSubtitle();
        }
    }

    /**
     * Sub type of forward type being modified.
     */
    private int subType = -1;

    /**
     * Source type of the forward number being changed.
     */
    private int sourceType = -1;

    /**
     * This setting enabled state.
     */
    private boolean enabled;

    /**
     * Forward target full name
     */
    private String label;

    /**
     * Creates a new instance.
     */
    public ForwardSettingAction() {
        // subType and sourceType stay -1 until set through their setters or copied from another
        // instance.
        super(4);
    }

    /**
     * Determines if this setting is enabled.
     *
     * @return true if enabled
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Sets the forward target label (full name)
     *
     * @param label Label to set
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setLabel(final String label) {
        this.label = label;
        return this;
    }

    /**
     * Gets the full name of the forwarding target.
     *
     * @return the full name of the forwarding target
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Gets the sub type of the forward number being updated.
     *
     * @return the sub type of the forward number being updated
     */
    public int getSubType() {
        return this.subType;
    }

    /**
     * Sets the sub type of the forward number being updated.
     *
     * @param type the forward type
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setSubType(final int type) {
        this.subType = type;
        return this;
    }

    /**
     * Gets the source type of the forward number being updated.
     *
     * @return the source type of the forward number being updated
     */
    public int getSourceType() {
        return this.sourceType;
    }

    /**
     * Sets the source type of the forward number being updated.
     *
     * @param type the source type
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setSourceType(final int type) {
        this.sourceType = type;
        return this;
    }

    /**
     * Sets the action to perform when the setting is clicked
     *
     * @param action action to perform
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setAction(final BaseForwardAction action) {
        presenter = action;
        return this;
    }

    @Override
    public BaseForwardAction getPresenter() {
        return (BaseForwardAction) presenter;
    }

    /**
     * Sets the target name.
     *
     * @param targetName the target name to set
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setTargetName(final String targetName) {
        // These chained setters write inherited SettingItem fields whose names differ from the
        // setter names: hint, checked, visible, key, colorRes, hintResId and summaryResId.
        this.hint = targetName;
        return this;
    }

    /**
     * Sets the setting as selectable.
     *
     * @param selectable whether this setting should be selectable
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setSelectable(final boolean selectable) {
        this.checked = selectable;
        return this;
    }

    /**
     * Sets whether this setting is enabled.
     *
     * @param enabled true if enabled, false otherwise
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Sets this setting as locked.
     *
     * @param locked true if locked, false otherwise
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setLocked(final boolean locked) {
        this.visible = locked;
        return this;
    }

    /**
     * Sets the caption.
     *
     * @param caption the caption to set
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setCaption(final String caption) {
        this.key = caption;
        return this;
    }

    /**
     * Sets the index.
     *
     * @param index the index to set
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setIndex(final int index) {
        this.colorRes = index;
        return this;
    }

    /**
     * Sets the priority.
     *
     * @param priority the priority to set
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setPriority(final int priority) {
        this.hintResId = priority;
        return this;
    }

    /**
     * Sets the depth.
     *
     * @param depth the depth to set
     * @return This object, for chaining methods
     */
    public ForwardSettingAction setDepth(final int depth) {
        this.summaryResId = depth;
        return this;
    }

    @Override
    public ForwardSettingAction clone() {
        // The private copy constructor adds enabled, sourceType, subType and label to what the
        // SettingItem copy constructor copies.
        return new ForwardSettingAction(this);
    }

    @Override
    public void copyFrom(final SettingItem setting) {
        super.copyFrom(setting);
        // Only another ForwardSettingAction may be passed; any other SettingItem throws
        // ClassCastException here.
        ForwardSettingAction forwardSettingAction = (ForwardSettingAction) setting;
        this.enabled = forwardSettingAction.enabled;
        this.sourceType = forwardSettingAction.sourceType;
        this.subType = forwardSettingAction.subType;
        this.label = forwardSettingAction.label;
        // A source without a presenter leaves this instance's presenter unchanged instead of
        // clearing it.
        if (forwardSettingAction.getPresenter() != null) {
            this.presenter = forwardSettingAction.presenter;
        }
    }

    /**
     * Creates a new instance from another.
     *
     * @param setting the setting to copy from
     */
    private ForwardSettingAction(final ForwardSettingAction setting) {
        super(setting);
        this.enabled = setting.enabled;
        this.sourceType = setting.sourceType;
        this.subType = setting.subType;
        this.label = setting.label;
    }

    @Override
    public String getSummary() {
        if (!TextUtils.isEmpty(getPresenter().getDescription())) {
            return getPresenter().getDescription();
        }
        return super.getSummary();
    }

    @Override
    public String getHint() {
        if (!TextUtils.isEmpty(getPresenter().getSummary())) {
            return getPresenter().getSummary();
        }
        return super.getHint();
    }
}
