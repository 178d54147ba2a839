/*
 * Function object that, when invoked, opens the call-from-log dialog for the owner's entry in the
 * owner fragment's activity and returns Unit. requireActivity throws IllegalStateException if the
 * fragment is not attached to an activity at that moment.
 */
package unnamed;

import kotlin.Unit;
import androidx.fragment.app.FragmentActivity;

final class ShowPickerAction extends LambdaBase implements ResultSupplier {
    final CallLogMenuHandler owner;

    @Override
    public Object supply() {
        showFilePicker();
        return Unit.INSTANCE;
    }

    public final void showFilePicker() {
        CallLogDialogs.Companion companion = CallLogDialogs.Companion;
        FragmentActivity activity = owner.fragment.requireActivity();
        companion.showCallFromLogDialog(activity, owner.entry, true);
    }

    ShowPickerAction(CallLogMenuHandler owner) {
        super(0);
        this.owner = owner;
    }
}
