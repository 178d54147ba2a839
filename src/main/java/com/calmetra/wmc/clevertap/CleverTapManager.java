/*
 * Hands out one shared CleverTapController, creating a CleverTapControllerImpl on first request
 * and returning that same object on every later call.
 */
package com.calmetra.wmc.clevertap;

import androidx.annotation.Keep;

@Keep
public class CleverTapManager {

  @Keep
  public static CleverTapController getInstance() {

    // Double-checked locking: the volatile field lets threads skip the lock once the controller
    // exists, and the second check stops two threads from both constructing one.
    if (instance == null) {
      synchronized(CleverTapManager.class) {
        if (instance == null) {
          instance = new CleverTapControllerImpl();
        }
      }
    }

    return instance;
  }

  private static volatile CleverTapController instance;
}
