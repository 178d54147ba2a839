/*
 * Defines a connection state enum whose fromInt maps integer codes 0 to 4 onto its constants in
 * declaration order.
 */
package com.dortatra.wcl.plugins;

public class PANIPluginMifi
{
  public static enum State
  {
    STATE_DISCONNECT,
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_RECOVERY,
    STATE_IDLE;

    /**
     * Codes outside 0 to 4 match no case and return null rather than throwing; for example, 5
     * gives null while 2 gives STATE_CONNECTED.
     */
    private static State fromInt(int state)
    {
      State mappedState = null;
      switch (state)
      {
      case 0: 
        mappedState = STATE_DISCONNECT;
        break;
      case 1: 
        mappedState = STATE_CONNECTING;
        break;
      case 2: 
        mappedState = STATE_CONNECTED;
        break;
      case 3: 
        mappedState = STATE_RECOVERY;
        break;
      case 4: 
        mappedState = STATE_IDLE;
      }
      return mappedState;
    }
  }
}
