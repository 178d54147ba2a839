/*
 * Gives each ChatActionType constant a small case number for switch statements: CHAT_SWITCH_TECH
 * is 1, CHAT_ADD_PARTICIPANTS 2, CHAT_SHARE 3 and CHAT_QUICK_SHARE 4, and every other constant
 * stays 0.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.ChatActionType;

/**
 * Switch map of the {@link ChatActionType} values.
 */
class ChatActionSwitchMap
{
  /**
   * Indexed by enum ordinal and sized to the current constant count, so an ordinal never falls
   * outside the array.
   */
  static final int[] $SwitchMap$unnamed$ChatActionType = new int[ChatActionType.values().length];

  static
  {
    // Each assignment has its own try so that a constant missing from the enum at run time leaves
    // only its own slot at 0, and class initialization still completes.
    try
    {
      $SwitchMap$unnamed$ChatActionType[ChatActionType.CHAT_SWITCH_TECH.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$unnamed$ChatActionType[ChatActionType.CHAT_ADD_PARTICIPANTS.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$unnamed$ChatActionType[ChatActionType.CHAT_SHARE.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$unnamed$ChatActionType[ChatActionType.CHAT_QUICK_SHARE.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
