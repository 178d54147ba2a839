/*
 * Loads SMS whitelist rules from the sms_whitelist.xml asset when constructed, then answers which
 * rule, if any, matches a sender and message text. A pull parser walks the file and builds one
 * WhitelistItem per item element, whose originator and text children fill its fields. Finished
 * items are appended to rules in file order. getMatch returns the first item that matches.
 */
package com.dortatra.wcl.sdk.sms;

import android.content.Context;
import android.content.res.AssetManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.sms.entities.WhitelistItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlSmsWhitelistParser {

	private Context context;
	private static String TAG = "COMLib.XmlSmsWhitelistParser";
	/**
	 * Trimmed text of the latest TEXT event. It is reset to "" at every end tag, so each element
	 * only sees its own text.
	 */
	private String currentText;
	/**
	 * Filled by the constructor; package-private.
	 */
	List<WhitelistItem> rules = new ArrayList<WhitelistItem> ();
	private WhitelistItem currentItem =  null;

	public XmlSmsWhitelistParser(Context ctx){
		this.context = ctx;
		readXmlConfig();
	}

	/**
	 * Example: for <item name="a"><originator>X</originator><text>Y</text></item>, the start tag
	 * creates item "a". The originator and text end tags then set "X" and "Y" from the trimmed
	 * text, and the item end tag adds the item to rules.
	 */
	private void parseTagWhitelist(XmlPullParser parser, int eventType){
		switch (eventType) {
		case XmlPullParser.START_TAG:
			if(parser.getName().equalsIgnoreCase("item")) {
				currentItem = new WhitelistItem();
				String name = parser.getAttributeValue(null, "name"); 
				currentItem.setName(name);
			}
			break;
		case XmlPullParser.TEXT:
			currentText = parser.getText();
			if(currentText != null)
				currentText = currentText.trim();
			break;
		case XmlPullParser.END_TAG:
			if(parser.getName().equalsIgnoreCase("item")) {
				if (currentItem != null) {
					rules.add(currentItem);
				}
			}else if(parser.getName().equalsIgnoreCase("originator")) {
				currentItem.setOriginator(currentText);
			} else if(parser.getName().equalsIgnoreCase("text")){
				currentItem.setText(currentText);
			}
			currentText = "";
			break;
		default:
			break;
		}
	}

	private void readXml(InputStream xml) {
		XmlPullParserFactory parseFactory = null;

		try {
			parseFactory = XmlPullParserFactory.newInstance();
			parseFactory.setNamespaceAware(true);
			XmlPullParser parser = parseFactory.newPullParser();
			parser.setInput(xml, "UTF-8");
			int eventType = parser.getEventType();
			// A parse or read error is logged and ends the loop, keeping any items already added.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				parseTagWhitelist(parser, eventType);
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			ReportManagerAPI.error(TAG, e.getMessage());
		} catch (IOException ioe) {
			ReportManagerAPI.error(TAG, ioe.getMessage());
		}
	}

	private void readXmlConfig(){
		rules.clear();
		AssetManager am = context.getAssets();
		InputStream xml;
		try {
			xml = am.open("sms_whitelist.xml");
			readXml(xml);
			xml.close();
		} catch (IOException e) {
			ReportManagerAPI.error(TAG, e.getMessage());
		}

		ReportManagerAPI.info(TAG, "SMS Whitelist rules found:"+ rules.size());
	}

	/**
	 * Returns the first rule in file order whose match accepts both values, or null when none
	 * does.
	 */
	public WhitelistItem getMatch(String from, String smsText){
		for (WhitelistItem w : rules){
			if(w.match(from, smsText) == true)
				return w;
		}
		return null;
	}

}
