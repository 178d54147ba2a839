/*
 * Chooses and converts message technologies. The static helpers read the account settings from
 * AccountManager on each call to decide whether XMS or XMS over IP applies. They also translate
 * tech values from intent extras and file-transfer techs into ChatMessage.Tech. Nothing is cached,
 * so results follow the current settings.
 */
package com.calmetra.wmc.chats;

import android.os.Bundle;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;

import java.io.Serializable;

import unnamed.UiLog;

public abstract class TechUtils {
	public static boolean isXmsCompatible(ChatMessage.Tech tech) {
		// With XMS over IP enabled, both TECH_XMS and TECH_XMSoIP count as compatible; otherwise
		// only TECH_XMS does, while isXmsOrXmsOverIp accepts both regardless.
		if (AccountManager.getInstance().getAccountSettings().isXmsOverIpEnabled())
			return tech == ChatMessage.Tech.TECH_XMS || tech == ChatMessage.Tech.TECH_XMSoIP;
		else
			return tech == ChatMessage.Tech.TECH_XMS;
	}

	public static boolean isXmsOrXmsOverIp(ChatMessage.Tech tech) {
		return tech == ChatMessage.Tech.TECH_XMS || tech == ChatMessage.Tech.TECH_XMSoIP;
	}

	public static boolean isSmsOrMmsUri(URI uri) {
		// The scheme string is first mapped to a Schema, and only the SMS and MMS schemas match.
		URI.Schema schema = URI.Schema.fromString(uri.getScheme());
		return URI.Schema.SCHEMA_SMS.equals(schema) || URI.Schema.SCHEMA_MMS.equals(schema);
	}

	public static ChatMessage.Tech getXmsTech() {
		return ChatMessage.Tech.TECH_XMS;
	}

	public static ChatMessage.Tech getXmsOverIpTech() {
		return ChatMessage.Tech.TECH_XMSoIP;
	}

	public static ChatMessage.Tech getCurrentTech() {
		// XMS over IP wins over plain XMS; with neither available the result is TECH_NONE, which
		// makes hasTech false.
		if (AccountManager.getInstance().getAccountSettings().isXmsOverIpAvailable())
			return getXmsOverIpTech();
		else if (AccountManager.getInstance().getAccountSettings().isXmsAvailable())
			return getXmsTech();
		else
			return ChatMessage.Tech.TECH_NONE;
	}

	public static ChatMessage.Tech getGroupXmsTech() {
		// Group sending prefers XMS over IP, then TECH_XMS when SMS broadcast is available, else
		// TECH_NONE.
		if (AccountManager.getInstance().getAccountSettings().isGroupXmsOverIpAvailable()) {
			return getXmsOverIpTech();
		} else if (AccountManager.getInstance().getAccountSettings().isSmsBroadcastAvailable()) {
			UiLog.debug("TechUtils", "getGroupXmsTech | sms broadcast is available, return tech TECH_XMS");
			return getXmsTech();
		} else {
			UiLog.debug("TechUtils", "getGroupXmsTech | returning TECH_NONE");
			return ChatMessage.Tech.TECH_NONE;
		}
	}

	public static boolean hasTech() {
		return getCurrentTech() != ChatMessage.Tech.TECH_NONE;
	}

	public static ChatMessage.Tech getTechFromBundle(Bundle extras) {
		return getTechFromBundle(extras, ChatMessage.Tech.TECH_NONE);
	}

	public static ChatMessage.Tech getTechFromBundle(Bundle extras, ChatMessage.Tech defaultTech) {
		// A missing tech extra returns the default, and extras must be non-null. A
		// ChatMessage.Tech value is used as is and a FileTransferInfo.Tech is converted; any other
		// type, or a null value, yields the default.
		if (!extras.containsKey("com.galsavik.join.intent.extra.TECH")) {
			return defaultTech;
		} else {
			Serializable techExtra = extras.getSerializable("com.galsavik.join.intent.extra.TECH");
			ChatMessage.Tech tech;
			if (techExtra instanceof ChatMessage.Tech) {
				tech = (ChatMessage.Tech) techExtra;
			} else if (techExtra instanceof FileTransferInfo.Tech) {
				tech = fromFileTransferTech((FileTransferInfo.Tech) techExtra);
			} else {
				tech = defaultTech;
			}
			return tech;
		}
	}

	public static ChatMessage.Tech toSupportedTech(ChatMessage.Tech tech) {
		// Only TECH_IM, TECH_XMS, TECH_XMSoIP and TECH_STDALONE pass through; any other constant,
		// such as TECH_SMSPLUGIN, becomes TECH_NONE.
		switch (tech) {
			case TECH_IM:
				return ChatMessage.Tech.TECH_IM;
			case TECH_XMS:
				return ChatMessage.Tech.TECH_XMS;
			case TECH_XMSoIP:
				return ChatMessage.Tech.TECH_XMSoIP;
			case TECH_STDALONE:
				return ChatMessage.Tech.TECH_STDALONE;
		}
		return ChatMessage.Tech.TECH_NONE;
	}

	public static ChatMessage.Tech fromFileTransferTech(FileTransferInfo.Tech ft_tech) {
		switch (ft_tech) {
			// FT_TECH_XMS follows the current account tech, so it can give TECH_XMSoIP, TECH_XMS
			// or TECH_NONE; MSRP, HTTP and plugin transfers give TECH_IM.
			case FT_TECH_XMS:
				return getCurrentTech();
			case FT_TECH_MSRP:
			case FT_TECH_HTTP:
			case FT_TECH_PLUGIN:
				return ChatMessage.Tech.TECH_IM;
			case FT_TECH_NONE:
				return ChatMessage.Tech.TECH_NONE;
		}
		return ChatMessage.Tech.TECH_NONE;
	}

	public static boolean isXmsFileTransferTech(FileTransferInfo.Tech ft_tech) {
		return ft_tech == FileTransferInfo.Tech.FT_TECH_XMS;
	}
}
