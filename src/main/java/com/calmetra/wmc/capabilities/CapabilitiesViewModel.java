/*
 * Keeps a list of peer URIs for a screen and passes capability callbacks from the default
 * CapabilitiesManager into LiveData. The constructor registers the model with the manager.
 * setPeers swaps the tracked peers: it queues callbacks on the old and new URIs and can start
 * fetches. The three listener methods post what arrives to peersLiveData or changesLiveData with
 * postValue, so they may run off the main thread. getFilteredPeers narrows the current list
 * through CapabilityFilter by an int code, and onCleared hands the model back to the manager and
 * empties the list.
 */
package com.calmetra.wmc.capabilities;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CapabilitiesUpdateListener;
import unnamed.ChatRequestListener;
import unnamed.CheckableListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;
import unnamed.UiLog;

/**
 * View model that tracks the capabilities of a list of peers.
 */
public final class CapabilitiesViewModel extends ViewModel implements CapabilitiesUpdateListener, CheckableListener, ChatRequestListener {

  @NonNull
  private List<URI> peerUris = new CopyOnWriteArrayList<>();
  @NonNull
  private final MutableLiveData<Set<URI>> peersLiveData = new MutableLiveData<>();
  @NonNull
  private final MutableLiveData<Boolean> changesLiveData = new MutableLiveData<>();

  public CapabilitiesViewModel() {
    // The model passes itself as both arguments of the registration.
    CapabilitiesManager.getDefault().addCapabilitiesListener(this, this);
  }

  public final void refreshPeer(@Nullable URI uri, int fetchMode) {
    if (uri == null) {
      return;
    }
    // The single peer replaces the whole tracked list rather than being added to it, and the same
    // fetchMode rules as setPeers apply.
    setPeers(CollectionsKt.listOf(new URI[]{uri}), fetchMode);
  }

  @Override
  public void onCapabilitiesListUpdate(@NonNull Set<URI> peers) {
    Intrinsics.checkNotNullParameter(peers, "peers");
    UiLog.debug("CapabilitiesViewModel", "onCapabilitiesListUpdate | capabilities size=" + peers.size());
    // Observers get the full set here, while onUri posts a one-element set, so peersLiveData
    // carries either shape.
    this.peersLiveData.postValue(peers);
  }

  @NonNull
  public final MutableLiveData<Boolean> getChangesLiveData() {
    return this.changesLiveData;
  }

  @NonNull
  public final List<URI> getPeerUris() {
    return this.peerUris;
  }

  @NonNull
  public final MutableLiveData<Set<URI>> getPeersLiveData() {
    return this.peersLiveData;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // The manager is handed this model before the list is emptied.
    CapabilitiesManager.getDefault().handleEvent(this);
    this.peerUris.clear();
  }

  public final void setPeers(@NonNull List<URI> uris, int fetchMode) {
    Intrinsics.checkNotNullParameter(uris, "uris");
    // Old peers must be handled before the field is replaced below, since their URIs are no longer
    // reachable afterwards.
    for (URI uri : this.peerUris) {
      CapabilitiesManager.getDefault().queueCapabilitiesCallback(uri, this);
    }
    this.peerUris = new CopyOnWriteArrayList<>(uris);
    for (URI uri : this.peerUris) {
      CapabilitiesManager.getDefault().queueFetchCallback(uri, this);
      // When fetchMode is 1, callbacks are queued without a fetch. When fetchMode is 2, fetchCapabilities is
      // passed true.
      if (fetchMode != 1) {
        CapabilitiesManager.getDefault().fetchCapabilities(uri, fetchMode == 2);
      }
    }
  }

  @SuppressLint({"SwitchIntDef"})
  @Nullable
  public final List<URI> getFilteredPeers(int filter) {
    // Example: filter 2 fails this test at once and falls through to filterChatCapable at the end.
    if (filter != 2) {
      if (filter != 3) {
        if (filter != 4) {
          if (filter == 20) {
            return CapabilityFilter.filterBestAvailable(this.peerUris);
          }
          if (filter == 22) {
            return CapabilityFilter.filterCurrentAccount(this.peerUris);
          }
          if (filter == 23) {
            return CapabilityFilter.filterAccountHandle(this.peerUris);
          }
          if (filter == 26) {
            return CapabilityFilter.filterForActiveAccount(this.peerUris);
          }
          if (filter == 27) {
            return this.peerUris;
          }
          switch (filter) {
            case 7:
              return CapabilityFilter.filterChatAll(this.peerUris);
            case 8:
              return CapabilityFilter.filterStorageTransfer(this.peerUris);
            case 9:
              return CapabilityFilter.filterStorageCapable(this.peerUris);
            case 10:
              return CapabilityFilter.filterAudioCalls(this.peerUris);
            case 11:
              return CapabilityFilter.filterEnrichedCallCapable(this.peerUris);
            default:
              return null;
          }
        }
        return CapabilityFilter.filterPrimaryAccount(this.peerUris);
      }
      return CapabilityFilter.filterDefaultAccount(this.peerUris);
    }
    return CapabilityFilter.filterChatCapable(this.peerUris);
  }

  @Override
  public void onUri(@NonNull URI uri) {
    Intrinsics.checkNotNullParameter(uri, "peer");
    UiLog.debug("CapabilitiesViewModel", "onCapabilitiesUpdate | peer=" + uri);
    this.peersLiveData.postValue(CollectionUtils.newHashSet(new URI[]{uri}));
  }

  @Override
  public void onCheckedChanged(boolean changesOccurred) {
    UiLog.debug("CapabilitiesViewModel", "onCapabilitiesUpdate | changesOccurred=" + changesOccurred);
    this.changesLiveData.postValue(Boolean.valueOf(changesOccurred));
  }
}
