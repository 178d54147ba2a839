/*
 * Maps each group chat action type, by ordinal, to a case number from 1 to 4 for switching; types
 * not listed keep 0.
 */
package unnamed;

import com.dortatra.wcl.GroupChatAction;

class GroupChatActionTypeMapping {

  static final int[] $SwitchMap$com$wit$wcl$GroupChatAction$ActionType = new int[GroupChatAction.ActionType.values().length];

  static {
    try {
      $SwitchMap$com$wit$wcl$GroupChatAction$ActionType[GroupChatAction.ActionType.PARTICIPANT_INVITED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$wit$wcl$GroupChatAction$ActionType[GroupChatAction.ActionType.PARTICIPANT_LEFT.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$wit$wcl$GroupChatAction$ActionType[GroupChatAction.ActionType.REINVITED_BACK.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$wit$wcl$GroupChatAction$ActionType[GroupChatAction.ActionType.PARTICIPANT_ADDED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }

}
