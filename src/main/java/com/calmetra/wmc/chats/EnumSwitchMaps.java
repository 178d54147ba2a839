/*
 * Builds three static lookup tables that turn the ordinals of ChatMessage.Tech,
 * FileTransferInfo.DispositionState and ChatMessage.State into fixed case numbers, so a switch
 * over these library enums does not depend on their ordinal order. Each table is sized from the
 * enum's values() and filled once in the static block. Entries for constants that are not listed
 * stay 0. Every assignment sits in its own try, so a constant missing from the library at run time
 * leaves only its own slot at 0 and does not stop the class from loading.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;

/**
 * Ordinal lookup tables for switches over ChatMessage and FileTransferInfo enums.
 */
class EnumSwitchMaps {
	/**
	 * Indexed by ChatMessage.Tech ordinal, this table gives 1 to 8 in the listed order; TECH_XMS
	 * gives 3 whatever its ordinal is, and an unlisted constant gives 0.
	 */
	static final int[] $SwitchMap$com$wit$wcl$ChatMessage$Tech = new int[ChatMessage.Tech.values().length];
	/**
	 * This table and the State table are assigned in the static block, so each is created after
	 * the one before it has been filled.
	 */
	static final int[] $SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState;
	static final int[] $SwitchMap$com$wit$wcl$ChatMessage$State;

	static {
		// NoSuchFieldError is raised when the running library lacks the constant; catching it
		// leaves that slot at 0 and lets the following entries load.
		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_IM.ordinal()] = 1;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_XMSoIP.ordinal()] = 2;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_XMS.ordinal()] = 3;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_NONE.ordinal()] = 4;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_STDALONE.ordinal()] = 5;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_OMASA.ordinal()] = 6;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_NAMEK.ordinal()] = 7;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_SMSPLUGIN.ordinal()] = 8;
		} catch (NoSuchFieldError ignore) {
		}

		// DispositionState maps DISPLAYED to 1, DELIVERED to 2, FAILED to 3, SENT to 4 and NONE to
		// 5.
		$SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState = new int[FileTransferInfo.DispositionState.values().length];

		try {
			$SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState[FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED.ordinal()] = 1;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState[FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED.ordinal()] = 2;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState[FileTransferInfo.DispositionState.DISPOSITION_STATE_FAILED.ordinal()] = 3;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState[FileTransferInfo.DispositionState.DISPOSITION_STATE_SENT.ordinal()] = 4;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$FileTransferInfo$DispositionState[FileTransferInfo.DispositionState.DISPOSITION_STATE_NONE.ordinal()] = 5;
		} catch (NoSuchFieldError ignore) {
		}

		// State maps DISPLAYED to 1, DELIVERED to 2, SENT to 3 and FAILED to 4; other State
		// constants keep 0, so a switch with cases 1 to 4 sends them to its default branch.
		$SwitchMap$com$wit$wcl$ChatMessage$State = new int[ChatMessage.State.values().length];

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_DISPLAYED.ordinal()] = 1;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_DELIVERED.ordinal()] = 2;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_SENT.ordinal()] = 3;
		} catch (NoSuchFieldError ignore) {
		}

		try {
			$SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_FAILED.ordinal()] = 4;
		} catch (NoSuchFieldError ignore) {
		}
	}
}
