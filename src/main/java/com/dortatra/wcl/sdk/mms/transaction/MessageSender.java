package com.dortatra.wcl.sdk.mms.transaction;

import unnamed.ParserException;

public interface MessageSender {

  String RECIPIENTS_SEPARATOR = ";";

  /**
   * Parse failures are thrown as ParserException, not reported through the boolean.
   */
  boolean sendMessage(long messageId, int subId) throws ParserException;
}
