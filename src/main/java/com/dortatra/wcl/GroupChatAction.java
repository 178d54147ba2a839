/*
 * Read-only record of one group chat event: which chat it belongs to, when it happened, its action
 * type and a list of string parameters.
 */
package com.dortatra.wcl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupChatAction
{
    public enum ActionType {
        PARTICIPANT_ADDED,
        PARTICIPANT_INVITED,
        PARTICIPANT_LEFT,
        REINVITED_BACK,

        ;

        /**
         * Codes 0 to 3 follow declaration order; any other code returns null without logging.
         */
        private static ActionType fromInt(int val) {
            switch (val) {
                case 0: return PARTICIPANT_ADDED;
                case 1: return PARTICIPANT_INVITED;
                case 2: return PARTICIPANT_LEFT;
                case 3: return REINVITED_BACK;
            }

            return null;
        }
    }

    protected int id;
    protected int gcId;
    protected URI gcUri;
    protected Date historyTimestamp;
    protected ActionType actionType;
    protected List<String> actionParams;

    /**
     * Being private, it cannot be called with new outside this class. The defaults are id 0, a URI
     * from its no-argument constructor, the time of creation, PARTICIPANT_ADDED and an empty list.
     */
    private GroupChatAction()
    {
        id = 0;
        gcId = 0;
        gcUri = new URI();
        historyTimestamp = new Date();
        actionType = ActionType.PARTICIPANT_ADDED;
        actionParams = new ArrayList<String>();
    }

    public int getId() { return id; }
    public int getGroupChatId() { return gcId; }
    public URI getGroupChatUri() { return gcUri; }
    public Date getHistoryTimestamp() { return historyTimestamp; }
    public ActionType getActionType() { return actionType; }
    /**
     * Returns the field's own list, so a caller's changes to it change this action.
     */
    public List<String> getActionParams() { return actionParams; }
}
