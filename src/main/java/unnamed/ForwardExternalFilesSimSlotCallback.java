package unnamed;

/**
 * Result of the SIM slot check of a file share: on success the chosen slot is kept and the files'
 * sizes are checked next.
 */
final class ForwardExternalFilesSimSlotCallback implements OnResultListener {
    final ForwardExternalFilesWork owner;

    ForwardExternalFilesSimSlotCallback(final ForwardExternalFilesWork owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatusChanged(final boolean didSucceed, final int successCode) {
        // Failures are dropped, as for the other share works.
        if (!didSucceed) {
            return;
        }
        ForwardExternalFilesWork.setProgress(owner, successCode);
        owner.forEachNumber();
    }
}
