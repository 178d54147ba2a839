/*
 * Runnable that adds a registration listener to RegistrationServicesImpl's shared list under
 * LISTENERS_LOCK, skipping null and listeners already present, so each listener appears at most
 * once.
 */
package com.calmetra.wmc.registration;

import unnamed.BaseRunnable;
import unnamed.RegistrationListener;

class AddListenerTask extends BaseRunnable {

  final RegistrationServicesImpl owner;
  final RegistrationListener listener;

  AddListenerTask(RegistrationServicesImpl owner, RegistrationListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override public void run() {
    synchronized (RegistrationServicesImpl.LISTENERS_LOCK) {
      if (listener != null && !owner.registrationListeners.contains(listener)) {
        owner.registrationListeners.add(listener);
      }
    }
  }
}
