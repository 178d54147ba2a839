/*
 * Loads MMS carrier settings from the bundled asset mms_settings.xml when the object is built, and
 * answers lookups by MCC and MNC. The constructor calls readXmlConfig, which opens the asset and
 * passes the stream to readXml. readXml steps through pull-parser events and hands each one to
 * parseTagMmsc. parseTagMmsc builds one MmsSettings per Mmsc element, using the fields current,
 * hasProxy and currentText to carry state from one event to the next. Parse and IO errors are
 * reported, and any entries already stored stay in the map.
 */
package com.dortatra.wcl.sdk.mms;

import android.content.Context;
import android.content.res.AssetManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.entities.MmsSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlMmsParser {
    private static String TAG = "COMLib.XmlMmsParser";
    /**
     * Filled only while the constructor runs. A later Mmsc with the same key replaces the earlier
     * one, because HashMap.put overwrites.
     */
    Map<String, MmsSettings> settings = new HashMap<String, MmsSettings>();
    /**
     * True between the start and end of a proxy element, so host and port end tags are applied
     * only inside a proxy.
     */
    private boolean hasProxy = false;
    private Context context;
    private MmsSettings current;
    /**
     * Holds the text of the latest TEXT event. An end tag reads it as the content of the element
     * that just closed.
     */
    private String currentText;

    public XmlMmsParser(Context context) {
        this.context = context;
        this.readXmlConfig();
    }

    /**
     * The event codes are XmlPullParser constants: 0 START_DOCUMENT, 1 END_DOCUMENT, 2 START_TAG,
     * 3 END_TAG, 4 TEXT. Tag names are matched case-insensitively.
     */
    private void parseTagMmsc(XmlPullParser parser, int currentType) {
        switch(currentType) {
            case 0:
            case 1:
                break;
            case 2:
                if(parser.getName().equalsIgnoreCase("Mmsc")) {
                    this.current = new MmsSettings();
                    // Resets the proxy flag for each new Mmsc, so a proxy state left over from an
                    // earlier entry does not carry across.
                    this.hasProxy = false;
                    this.current.setName(parser.getAttributeValue(null, "name"));
                    this.current.setMcc(parser.getAttributeValue(null, "mcc"));
                    this.current.setMnc(parser.getAttributeValue(null, "mnc"));
                } else if(parser.getName().equalsIgnoreCase("url")) {
                    this.current.setUrl(parser.getText());
                } else if(parser.getName().equalsIgnoreCase("proxy")) {
                    this.hasProxy = true;
                } else if(parser.getName().equalsIgnoreCase("mms_size")) {
                    try {
                        this.current.setMmsSize(Integer.parseInt(parser.getText()));
                    } catch (NumberFormatException ignored) {
                    }
                } else if(parser.getName().equalsIgnoreCase("concatenated_sms")) {
                    try {
                        this.current.setConcatenatedSms(Integer.parseInt(parser.getText()));
                    } catch (NumberFormatException ignored) {
                    }
                }
                break;
            case 3:
                if(parser.getName().equalsIgnoreCase("Mmsc")) {
                    // Entries whose key is null are dropped, so only keyed settings can be found
                    // by getSetting.
                    if(this.current != null && this.current.getKey() != null) {
                        this.settings.put(this.current.getKey(), this.current);
                    }
                } else if(parser.getName().equalsIgnoreCase("proxy")) {
                    this.hasProxy = false;
                } else if(parser.getName().equalsIgnoreCase("url")) {
                    this.current.setUrl(this.currentText);
                } else if(parser.getName().equalsIgnoreCase("host")) {
                    if(this.hasProxy && this.current != null) {
                        this.current.setProxyHost(this.currentText);
                    }
                } else if(parser.getName().equalsIgnoreCase("port") && this.hasProxy) {
                    if(this.hasProxy && this.current != null) {
                        try {
                            this.current.setProxyPort(Integer.parseInt(this.currentText));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                } else if(parser.getName().equalsIgnoreCase("mms_size")) {
                    try {
                        this.current.setMmsSize(Integer.parseInt(this.currentText));
                    } catch (NumberFormatException ignored) {
                    }
                } else if(parser.getName().equalsIgnoreCase("concatenated_sms")) {
                    try {
                        this.current.setConcatenatedSms(Integer.parseInt(this.currentText));
                    } catch (NumberFormatException ignored) {
                    }
                }

                // Cleared after every end tag, so an element with no text of its own reads an
                // empty string instead of the previous element's text.
                this.currentText = "";
                break;
            case 4:
                this.currentText = parser.getText();
        }

    }

    private void readXml(InputStream in) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");
            int currentType;
            // Starts from the current event and stops at END_DOCUMENT (1). Each event, including
            // the first, goes to parseTagMmsc once.
            for(currentType = parser.getEventType(); currentType != 1; currentType = parser.next()) {
                this.parseTagMmsc(parser, currentType);
            }
        } catch (XmlPullParserException e) {
            ReportManagerAPI.error(TAG, e.getMessage());
        } catch (IOException e) {
            ReportManagerAPI.error(TAG, e.getMessage());
        }

    }

    private void readXmlConfig() {
        // Clearing first means the map holds only what this read produces.
        this.settings.clear();
        AssetManager am = this.context.getAssets();

        try {
            InputStream is = am.open("mms_settings.xml");
            this.readXml(is);
            // Reached only when open succeeds. readXml handles its own exceptions, so only open or
            // close can send control to the catch.
            is.close();
        } catch (IOException e) {
            ReportManagerAPI.error(TAG, e.getMessage());
            e.printStackTrace();
        }

        ReportManagerAPI.info(TAG, "Mmsc settings found:" + this.settings.size());
    }

    public MmsSettings getSetting(String mcc, String mnc) {
        if(mcc == null || mnc == null) {
            return null;
        }
        // For example, mcc "310" and mnc "260" give the key "310_260". The lookup returns null
        // when no stored entry's getKey equals that string.
        String key = mcc + "_" + mnc;
        ReportManagerAPI.info(TAG, "Retrieving Mmsc settings for key:" + key);
        return this.settings.get(key);
    }
}
