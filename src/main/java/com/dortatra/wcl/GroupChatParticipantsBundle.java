package com.dortatra.wcl;

import java.util.List;

/**
 * The participants of a group chat as one update: the peers with their participant data and the
 * state of the group chat they belong to.
 */
public class GroupChatParticipantsBundle {

	private final List<GroupChatParticipant> m_peers;
	private final GroupChatInfo.GroupChatState m_state;

	public GroupChatParticipantsBundle(List<GroupChatParticipant> peers, GroupChatInfo.GroupChatState state) {
		m_peers = peers;
		m_state = state;
	}

	public List<GroupChatParticipant> getPeers() { return m_peers; }

	public GroupChatInfo.GroupChatState getState() { return m_state; }

	@Override
	public String toString() {
		return "GroupChatParticipantsBundle{peers=" + m_peers + ", state=" + m_state + "}";
	}
}
