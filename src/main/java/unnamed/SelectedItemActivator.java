package unnamed;

/**
 * Activates the play/pause button of the owner's holder if it is not active yet.
 */
class SelectedItemActivator extends com.calmetra.wmc.components.FragmentSafeRunnable {

    final OutgoingAudioItem owner;

    SelectedItemActivator(OutgoingAudioItem owner, com.calmetra.wmc.application.ui.BaseFragment targetFragment) {
        super(targetFragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        // The holder is null when the item is not bound. The activated check skips the call when
        // the button is already active.
        OutgoingAudioItem.OutgoingAudioHolder holder = (OutgoingAudioItem.OutgoingAudioHolder)owner.getHolder();
        if(holder != null && !holder.playPauseButton.isActivated()) {
            holder.playPauseButton.setActivated(true);
        }
    }
}
