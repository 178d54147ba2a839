/*
 * On a UI event, passes the presenter's request, uri, result and tag to its listener's
 * onContactRetrieved, reading those fields at call time.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class ContactLookupCallback implements UiCallback {
    final GetContactPresenter owner;

    ContactLookupCallback(GetContactPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        this.owner.listener.onContactRetrieved(this.owner.request, this.owner.uri, this.owner.result, this.owner.tag);
    }
}
