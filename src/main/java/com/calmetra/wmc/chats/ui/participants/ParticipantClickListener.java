/*
 * Callback contract for reacting when a participant row is tapped.
 */
package com.calmetra.wmc.chats.ui.participants;

public interface ParticipantClickListener
{
    void onParticipantClicked(ParticipantItem item);
}
