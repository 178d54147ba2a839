package com.dortatra.wcl.sdk.mms.transaction;

import com.google.android.mms.MmsException;

public interface MessageSender {

  String RECIPIENTS_SEPARATOR = ";";

  /**
   * Parse failures are thrown as MmsException, not reported through the boolean.
   */
  boolean sendMessage(long messageId, int subId) throws MmsException;
}
