/*
 * Finishes the activity hosting the report contact fragment when clicked; the fragment must still
 * be attached, since getActivity is used directly.
 */
package unnamed;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final ReportContactFragment fragment;

    FinishActivityClickListener(ReportContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }

}
