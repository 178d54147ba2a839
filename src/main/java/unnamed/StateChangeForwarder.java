/*
 * Ignores failed status changes and posts each successful one, with its code, to the owning work's
 * UI thread as a StatusChangeAction.
 */
package unnamed;

final class StateChangeForwarder implements OnResultListener {
	final ForwardExternalVCardsWork owner;

	@Override
	public final void onStatusChanged(final boolean didSucceed, final int successCode) {
		if (!didSucceed) {
			return;
		}

		owner.runOnUiThread(new StatusChangeAction(this, successCode));
	}

	StateChangeForwarder(final ForwardExternalVCardsWork owner) {
		this.owner = owner;
	}
}
