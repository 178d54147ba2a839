/*
 * Reacts to the radio group on the contact report screen. Choosing the "other" option shows the
 * details container and scrolls the screen to the top; any other choice hides the container and
 * dismisses the soft keyboard from the report text field.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.galsavik.join.R;

/**
 * OnCheckedChangedListener that toggles whether to show the details layout if a specific type is selected
 *
 */
class OtherOptionToggleListener implements RadioGroup.OnCheckedChangeListener {
    final ReportContactFragment owner;
    final LinearLayout otherContainer;

    OtherOptionToggleListener(ReportContactFragment owner, LinearLayout otherContainer) {
        this.owner = owner;
        this.otherContainer = otherContainer;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @androidx.annotation.IdRes int checkedId) {
        boolean isOtherVisible = (checkedId == R.id.rb_other);
        otherContainer.setVisibility(isOtherVisible ? View.VISIBLE : View.GONE);
        if (isOtherVisible) {
            owner.scrollToTop();
        } else {
            SoftKeyboardUtils.hideKeyboardFor(owner.reportText);
        }
    }
}
