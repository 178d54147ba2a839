/*
 * Timer task scheduled by reRegisterWithType five seconds after the session is unregistered. When
 * connected, it applies the requested registration type and registers the session again; when
 * offline, it only clears the reRegistering flag.
 */
package com.calmetra.wmc.registration;

import java.util.TimerTask;

import unnamed.NetworkObserver;

class ReRegisterTask extends TimerTask {

  final RegistrationServicesImpl owner;
  final int registrationType;

  ReRegisterTask(RegistrationServicesImpl owner, int registrationType) {
    this.owner = owner;
    this.registrationType = registrationType;
  }

  @Override public void run() {
    // Cleared first so that a later reRegisterWithType call is no longer refused because a timer
    // still looks pending.
    owner.reRegisterTimer = null;
    if (NetworkObserver.get().isConnected()) {
      owner.updateRegistrationType(registrationType);
      owner.account.getSessionApi().registerSession();
    } else {
      owner.reRegistering.set(false);
    }
  }
}
