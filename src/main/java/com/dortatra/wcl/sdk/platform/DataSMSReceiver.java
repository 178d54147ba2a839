/*
 * Receives data SMS broadcasts addressed to chosen ports and passes their decoded text to the
 * native layer. registerPort creates one receiver per port and registers it through COMLibApp with
 * a filter for DATA_SMS_RECEIVED on the sms scheme and that port. It records the receiver in a
 * static map that both register and unregister change only under the map's own lock. On each
 * broadcast, onReceive joins the user data of the PDUs, decodes it as UCS2, asks the
 * DeviceController's SMS provider for the SIM slot, and hands message, port and slot to
 * JniPlatformService.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsMessage;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/* package */class DataSMSReceiver extends BroadcastReceiver {

  private static final String TAG = "COMLib.DataSMSReceiver";

  private final int mPort;
  private final DeviceController mDeviceController;
  /**
   * Maps each port to its live receiver; a port already present makes registerPort return early,
   * so one port never gets a second receiver.
   */
  private static final HashMap<Integer, DataSMSReceiver> sReceivers = new HashMap<Integer, DataSMSReceiver>();

  /**
   * Appends the user data of every PDU in arrival order before decoding, so a message split over
   * several PDUs becomes one string; returns null if a write fails or the UCS2 charset is
   * unavailable.
   */
  private static String readMessage(final Intent intent) {
    String rv = null;
    final Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
    final SmsMessage[] messages = new SmsMessage[pdus.length];
    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    for (int i = 0, ln = pdus.length; i < ln; ++i) {
      messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
      final String origin = messages[i].getOriginatingAddress();
      ReportManagerAPI.trace(TAG, "Received data SMS from " + origin);
      try {
        bos.write(messages[i].getUserData());
      } catch (IOException e) {
        ReportManagerAPI.error(TAG, "Failed to process data SMS: " + e.getMessage());
        return rv;
      }
    }
    try {
      // Decoding happens only once all PDUs are joined, so the charset sees the whole byte
      // sequence rather than one fragment at a time.
      rv = new String(bos.toByteArray(), "UCS2");
    } catch (UnsupportedEncodingException e) {
      ReportManagerAPI.error(TAG, "Unsupported Encoding: UCS2");
      return rv;
    }
    return rv;
  }

  public static void registerPort(final DeviceController csp, final int port) {
    synchronized (sReceivers) {
      DataSMSReceiver rv = sReceivers.get(port);
      if (rv != null) {
        ReportManagerAPI.trace(TAG, "Receiver already registered");
        return;
      }
      // configure which port we want to receive data SMS on
      final IntentFilter filter = new IntentFilter();
      // The highest priority lets this receiver be offered an ordered broadcast before receivers
      // registered with lower priority.
      filter.setPriority(Integer.MAX_VALUE);
      filter.addAction("android.intent.action.DATA_SMS_RECEIVED");
      filter.addDataScheme("sms");
      // The port is matched as an unsigned value, the same form the broadcast carries. The
      // trace below logs both the unsigned and signed 16-bit forms.
      filter.addDataAuthority("localhost", Integer.toString(port));
      rv = new DataSMSReceiver(csp, port);
      COMLibApp.register(rv, filter);
      sReceivers.put(port, rv);
      // For example, port 50000 is logged as "50000 (-15536)", since 50000 - 65536 = -15536 in the
      // signed 16-bit form.
      ReportManagerAPI.trace(TAG, "Receiver registered | port=" + port + " ("
          + Short.toString((short) port) + ")");
    }
  }

  public static void unregisterPort(final int port) {
    synchronized (sReceivers) {
      DataSMSReceiver rv = sReceivers.get(port);
      if (rv == null) {
        ReportManagerAPI.trace(TAG, "Receiver not registered");
        return;
      }
      // Both the map removal and the unregister call happen inside the lock, so a concurrent
      // registerPort for the same port cannot see a stale entry.
      sReceivers.remove(port);
      COMLibApp.unregister(rv);
      ReportManagerAPI.trace(TAG, "Receiver unregistered");
    }
  }

  private DataSMSReceiver(final DeviceController mgr, final int port) {
    mPort = port;
    mDeviceController = mgr;
  }

  /**
   * Runs for each matching broadcast; mPort comes from construction, so the callback reports the
   * port this receiver was registered for.
   */
  @Override
  public void onReceive(final Context context, final Intent intent) {
    final String message = readMessage(intent);
    ReportManagerAPI.trace(TAG, "onReceive" + " | port=" + mPort + ", message=" + message);

    // -1 is passed on when the SMS provider cannot give a slot for this intent.
    int simCardId = -1;
    final Integer id = mDeviceController.getSMSProvider().getSlotIdFromIntent(intent);
    if (id != null) {
      simCardId = id;
    }

    // A null message, from a failed read or decode, is traced but not forwarded to the native
    // callback.
    if (message != null) {
      JniPlatformService.onDataSMSReceivedCallback(message, mPort, simCardId);
    }
  }
}
