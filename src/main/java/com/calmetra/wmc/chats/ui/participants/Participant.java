package com.calmetra.wmc.chats.ui.participants;

import com.dortatra.wcl.GroupChatParticipant;

/**
 * Model class for a Group Chat participant.
 *
 * @see GroupChatParticipant
 */
public class Participant implements Comparable<Participant> {

    /**
     * Participant types.
     */
    public enum ParticipantType {
        /**
         * PARTICIPANT_ME marks the local user, who is created without a GroupChatParticipant.
         */
        PARTICIPANT_ME, PARTICIPANT
    }

    private GroupChatParticipant participant;
    private ParticipantType participantType;

    public Participant(ParticipantType type, GroupChatParticipant participant) {
        participantType = type;
        this.participant = participant;
    }

    /**
     * Creates a participant.
     *
     * @param participant The GroupChatParticipant to set.
     * @return A Participant instance.
     */
    public static Participant fromParticipant(GroupChatParticipant participant) {
        return new Participant(ParticipantType.PARTICIPANT, participant);
    }

    /**
     * Creates the localUser participant.
     *
     * @return A Participant instance.
     */
    public static Participant createMe() {
        return new Participant(ParticipantType.PARTICIPANT_ME, null);
    }

    /**
     * Gets the participant type.
     *
     * @return The ParticipantType.
     */
    public ParticipantType getType() {
        return participantType;
    }

    @Override
    public String toString() {
        return "Participant [mType=" + participantType + ", mParticipant=" + participant + "]";
    }

    /**
     * Gets the GroupChatParticipant object associated to this participant.
     *
     * @return The GroupChatParticipant, or null for the local user.
     */
    public GroupChatParticipant getParticipant() {
        return participant;
    }

    @Override
    public int compareTo(Participant participant) {
        // Put them on the last positions in the list.. order by name.
        if (getParticipant() == null || participant.getParticipant() == null) {
            // A participant with no GroupChatParticipant, such as the one built by createMe, sorts
            // after every participant that has one.
            return getParticipant() == participant.getParticipant() ? 0 : (getParticipant() == null ? 1 : -1);
        }

        // Named participants are ordered by URI username with String.compareTo, which is
        // case-sensitive; for example "Zoe" sorts before "adam".
        return getParticipant().getUri().getUsername()
                .compareTo(participant.getParticipant().getUri().getUsername());
    }
}
