/*
 * Holds two lookup tables that map the ordinals of SizeChecker.SizeResult and ChatMessage.Tech
 * constants to case numbers starting at 1. Each table is sized by its enum's constant count, so
 * switches over those enums can use fixed numbers.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.chats.SizeChecker;

/**
 * Ordinal lookup tables for switches over SizeChecker.SizeResult and ChatMessage.Tech
 */
class ChatSwitchMap {

	static final int[] $SwitchMap$com$calmetra$wmc$chats$SizeChecker$SizeResult = new int[SizeChecker.SizeResult.values().length];
	static final int[] $SwitchMap$com$wit$wcl$ChatMessage$Tech;

	static {
		try {
			// A NoSuchFieldError means the constant is absent at run time. That entry is skipped,
			// and any slot left untouched stays 0.
			$SwitchMap$com$calmetra$wmc$chats$SizeChecker$SizeResult[SizeChecker.SizeResult.BIG.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$calmetra$wmc$chats$SizeChecker$SizeResult[SizeChecker.SizeResult.TOO_BIG.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$calmetra$wmc$chats$SizeChecker$SizeResult[SizeChecker.SizeResult.ALLOWED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$wit$wcl$ChatMessage$Tech = new int[ChatMessage.Tech.values().length];
		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_XMS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_XMSoIP.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
