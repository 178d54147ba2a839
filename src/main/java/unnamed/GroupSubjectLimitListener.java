/*
 * Shows a short snackbar on the owning MaxLengthTextWatcher's edit text, saying the group subject
 * has reached its maximum length, each time the limit callback fires.
 */
package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.components.LimitReachedCallback;
import com.calmetra.wmc.components.SnackbarUtils;

/**
 * Implementation of {@link LimitReachedCallback} which shows a limit reached message
 */
class GroupSubjectLimitListener implements LimitReachedCallback {


    final MaxLengthTextWatcher owner;

    GroupSubjectLimitListener(MaxLengthTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onLimitReached() {
        SnackbarUtils.showShortRes(owner.editText, R.string.group_chat_max_subject_length_reached);
    }
}
