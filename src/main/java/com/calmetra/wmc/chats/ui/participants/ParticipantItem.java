/*
 * Wraps a group chat participant, or no participant at all for the local user's own entry, as a
 * row for a participant list. Items order by participant username, and entries with no participant
 * go last.
 */
package com.calmetra.wmc.chats.ui.participants;

import com.dortatra.wcl.GroupChatParticipant;

public class ParticipantItem implements Comparable<ParticipantItem>
{
    public enum ItemType
    {
        PARTICIPANT_ME, PARTICIPANT
    }

    private ItemType type;

    private GroupChatParticipant participant;

    public ParticipantItem(ItemType type, GroupChatParticipant participant)
    {
        this.type = type;
        this.participant = participant;
    }

    public static ParticipantItem fromParticipant(GroupChatParticipant participant)
    {
        return new ParticipantItem(ItemType.PARTICIPANT, participant);
    }

    public static ParticipantItem createMeItem()
    {
        // The own entry carries no participant, so getParticipant returns null for it.
        return new ParticipantItem(ItemType.PARTICIPANT_ME, null);
    }

    public ItemType getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return "Participant [mType=" + type + ", mParticipant=" + participant + "]";
    }

    public GroupChatParticipant getParticipant()
    {
        return participant;
    }

    @Override
    public int compareTo(ParticipantItem another)
    {
        // When both items have a participant, they compare by the username in each participant's
        // URI. An item without one sorts after every item that has one, and two such items compare
        // equal.
        if (getParticipant() != null && another.getParticipant() != null)
        {
            return getParticipant().getUri().getUsername().compareTo(another.getParticipant().getUri().getUsername());
        }
        else if (getParticipant() == null)
        {
            return another.getParticipant() == null ? 0 : 1;
        }
        else
        {
            return -1;
        }
    }
}
