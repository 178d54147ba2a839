package com.calmetra.wmc.capabilities;

import org.jetbrains.annotations.NotNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calmetra.wmc.utils.ContactUtils;

import unnamed.CapabilitiesListener;
import unnamed.PollingProgressListener;
import unnamed.UiLog;

/**
 * <p> ViewModel that listens to polling and FCD polling progress updates on the default capabilities manager. </p>
 *
 */
public final class PoolingViewModel extends ViewModel implements PollingProgressListener, CapabilitiesListener {

    /**
     * 1 selects regular polling, 2 selects FCD polling; any other value registers no listener.
     */
    private final int pollingMode;

    @NotNull
    private final MutableLiveData<ProgressStatus> progress = new MutableLiveData<>();

    public PoolingViewModel() {
        // The mode is read once here, so onCleared removes exactly the listener that was added.
        this.pollingMode = ContactUtils.getDisplayOrder();
        // Runs in the constructor, so the listener is registered for the ViewModel's whole
        // lifetime.
        loadPollingProgress();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Must mirror loadPollingProgress; a listener left registered would keep this ViewModel
        // reachable after it is cleared.
        switch (this.pollingMode) {
            case 1:
                CapabilitiesManager.getDefault().removePollingProgressListener(this);
                break;
            case 2:
                CapabilitiesManager.getDefault().removeFcdPollingProgressListener(this);
                break;
        }
    }

    private void loadPollingProgress() {
        UiLog.debug("PoolingViewModel", "loadPollingProgress | polling progress mode: " + this.pollingMode);
        switch (this.pollingMode) {
            case 1:
                // The current result is read before registering the listener, so the initial value
                // is set before any update arrives.
                this.progress.postValue(CapabilitiesManager.getDefault().getPollingResult());
                CapabilitiesManager.getDefault().addPollingProgressListener(this);
                break;
            case 2:
                this.progress.postValue(CapabilitiesManager.getDefault().getFcdPollingResult());
                CapabilitiesManager.getDefault().addFcdPollingProgressListener(this);
                break;
            default:
                UiLog.debug("PoolingViewModel", "loadPollingProgress | invalid polling mode");
                break;
        }
    }

    /**
     * <p> Called when the FCD polling progress changes. Publishes the progress while in FCD polling mode. </p>
     *
     * @param status The {@link ProgressStatus} object with the polling progress information.
     */
    @Override
    public void onCapabilitiesChanged(@NotNull final ProgressStatus status) {
        // Every update is logged before the mode check, so status must be non-null even when it is
        // ignored.
        UiLog.debug("PoolingViewModel", "onFCDPollingProgressUpdate | mode=" + this.pollingMode + " total=" + status.getTotal()
                + " remaining=" + status.getRemaining());
        // FCD updates are ignored unless the mode is 2.
        if (this.pollingMode != 2) {
            return;
        }
        this.progress.postValue(status);
    }

    /**
     * <p> Called when the polling progress changes. Publishes the progress while in polling mode. </p>
     *
     * @param status The {@link ProgressStatus} object with the polling progress information.
     */
    @Override
    public void onPollingProgressUpdate(@NotNull final ProgressStatus status) {
        UiLog.debug("PoolingViewModel", "onPollingProgressUpdate | mode=" + this.pollingMode + " total=" + status.getTotal()
                + " remaining=" + status.getRemaining());
        // Regular polling updates are ignored unless the mode is 1.
        if (this.pollingMode != 1) {
            return;
        }
        this.progress.postValue(status);
    }

    @NotNull
    public final MutableLiveData<ProgressStatus> getProgress() {
        return progress;
    }
}
