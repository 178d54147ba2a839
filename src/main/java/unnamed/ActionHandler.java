/*
 * Callback that answers any UI event by telling the host fragment's call-log view model to
 * refresh; the fragment passed with the event is ignored.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

final class ActionHandler implements UiCallback {
  final CallLogFragment host;

  @Override
  public final void handleUiEvent(BaseFragment entry) {
    CallLogFragment.getCallLogViewModel(this.host).refresh();
  }

  ActionHandler(CallLogFragment host) {
    this.host = host;
  }
}
