/*
 * Runnable that removes a registration listener from RegistrationServicesImpl's list under
 * LISTENERS_LOCK; null is ignored, and a listener that is not in the list leaves it unchanged.
 */
package com.calmetra.wmc.registration;

import unnamed.BaseRunnable;
import unnamed.RegistrationListener;

class RemoveListenerTask extends BaseRunnable {

  final RegistrationServicesImpl owner;
  final RegistrationListener listener;

  RemoveListenerTask(RegistrationServicesImpl owner, RegistrationListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override public void run() {
    synchronized (RegistrationServicesImpl.LISTENERS_LOCK) {
      if (listener != null) {
        owner.registrationListeners.remove(listener);
      }
    }
  }
}
