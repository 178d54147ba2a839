package unnamed;

import android.view.View;

/**
 * A listener that finishes the activity hosting the {@link StoreMyBotsFragment}.
 */
class FinishClickListener implements View.OnClickListener {

  final StoreMyBotsFragment fragment;

  FinishClickListener(StoreMyBotsFragment f) {
    this.fragment = f;
  }

  @Override
  public void onClick(View v) {
    // Finishes whichever activity hosts the fragment at click time.
    this.fragment.getActivity().finish();
  }
}
