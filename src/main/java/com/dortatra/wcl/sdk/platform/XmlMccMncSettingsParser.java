/*
 * Loads MCC/MNC matching rules from the mcc_mnc_settings.xml asset at construction and answers
 * lookups by scanning them in file order. readXml pulls XML events and hands each one to
 * parseTagSettingsItem, which builds one MccMncItem per item element. That builder shares parse
 * state across events: the open item, the last trimmed text and the pending property name. A
 * missing asset or malformed XML is logged and keeps whatever rules were added before the failure.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.Context;
import android.content.res.AssetManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.entities.MccMncItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlMccMncSettingsParser {
    private static String TAG = "COMLib.XmlMccMncSettingsParser";
    private Context context;
    /**
     * Filled in document order, and getMatch relies on that order to pick the first rule that
     * matches.
     */
    List<MccMncItem> rules = new ArrayList<>();
    private MccMncItem currentItem = null;
    private String currentText;
    private String currentKey;

    public XmlMccMncSettingsParser(final Context context) {
        this.context = context;
        readXmlConfig();
    }

    private void parseTagSettingsItem(XmlPullParser parser, int eventType) {
        switch (eventType) {
            case XmlPullParser.START_DOCUMENT: // Start of XML file
            case XmlPullParser.END_DOCUMENT:
                break;

            case XmlPullParser.START_TAG:
                // Tag names are compared case-insensitively, so Item and ITEM also start a rule.
                if (parser.getName().equalsIgnoreCase("item")) {
                    currentItem = new MccMncItem();
                    currentItem.setName(parser.getAttributeValue(null, "name"));

                } else if (parser.getName().equalsIgnoreCase("property")) {
                    currentKey = parser.getAttributeValue(null, "name");
                }
                break;
            case XmlPullParser.TEXT:
                // Text is trimmed, so " 262 " inside an mcc element is stored as "262".
                currentText = parser.getText();
                if (currentText != null) {
                    currentText = currentText.trim();
                }
                break;

            case XmlPullParser.END_TAG:
                if (parser.getName().equalsIgnoreCase("item")) {
                    if (currentItem != null) {
                        // The item is added when its closing tag is seen, and a new object is
                        // created at the next item start.
                        rules.add(currentItem);
                    }
                } else if (parser.getName().equalsIgnoreCase("mcc")) {
                    currentItem.setMccRegex(currentText);
                } else if (parser.getName().equalsIgnoreCase("mnc")) {
                    currentItem.setMncRegEx(currentText);
                } else if (parser.getName().equalsIgnoreCase("property")) {
                    if (currentKey != null) {
                        // A property is stored only if it carried a name attribute. The key is
                        // then cleared so a later unnamed property is not stored under it.
                        currentItem.addProperty(currentKey, currentText);
                        currentKey = null;
                    }
                }
                // Cleared after every end tag so text is not carried into an empty element:
                // <mnc></mnc> after <mcc>262</mcc> gets "" rather than "262".
                currentText = "";
                break;
        }
    }

    private void readXml(InputStream inputStream) {
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            int eventType = parser.getEventType();
            // END_DOCUMENT ends the loop before being dispatched, so the END_DOCUMENT case in the
            // event handler is not reached from here.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                parseTagSettingsItem(parser, eventType);
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            ReportManagerAPI.error(TAG, e.getMessage());
        } catch (IOException e) {
            ReportManagerAPI.error(TAG, e.getMessage());
        }
    }

    private void readXmlConfig() {
        // Clears earlier rules so the list holds only this asset's entries.
        rules.clear();
        final AssetManager assetManager = context.getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open("mcc_mnc_settings.xml");
            readXml(inputStream);
            // readXml catches its own parse and read errors, so the stream is still closed after a
            // bad file; only a failed open skips this line.
            inputStream.close();
        } catch (IOException exception) {
            ReportManagerAPI.error(TAG, exception.getMessage());
            exception.printStackTrace();
        }
        ReportManagerAPI.info(TAG, "MCC MNC settings found:" + rules.size());
    }

    public MccMncItem getMatch(String mccIdentifier, String mncIdentifier) {
        // Returns the first rule whose match accepts both codes, or null when none does or no
        // rules were loaded.
        for (MccMncItem item : rules) {
            if (item.match(mccIdentifier, mncIdentifier)) {
                return item;
            }
        }
        return null;
    }
}
