/*
 * Builds a ListHolder tree from XML provisioning config. readLocalConfig decrypts a bundled asset
 * and passes the stream to parseConfig. parseConfig drives a pull parser and sends each event to
 * handleEvent. handleEvent builds the tree with a stack of open characteristic elements held in
 * static fields that parseConfig resets on each call.
 */
package unnamed;

import android.content.res.AssetManager;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.CipherUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class TemplateConfigParser {

    private static final String TAG = "TemplateConfigParser";

    /**
     * The result being built, replaced at the start of each parseConfig call.
     */
    private static ListHolder config;

    /**
     * Open characteristic elements, innermost on top. A parm attaches to the top entry, and a
     * closing tag pops it.
     */
    private static Stack<ConfigCharacteristic> characteristicStack;

    public static ListHolder readLocalConfig() {
        UiLog.debug(TAG, "Parsing the local template config");
        // Any failure while opening, decrypting or parsing is logged and yields null. A parse
        // failure inside parseConfig also yields null here.
        try {
            AssetManager assetManager = COMLibApp.getContext().getAssets();
            InputStream configStream = assetManager.open(ConfigPaths.CONFIG_PATH);
            ListHolder remoteConfig = parseConfig(CipherUtils.decryptStreamLegacy(configStream));
            configStream.close();
            return remoteConfig;
        } catch (Exception e) {
            UiLog.errorMessage(TAG, "Failed reading the template config: " + e.getLocalizedMessage());
        }
        return null;
    }

    public static ListHolder parseConfig(InputStream is) {
        UiLog.debug(TAG, "Parsing the config file");
        config = new ListHolder();
        characteristicStack = new Stack<>();
        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            // Namespace awareness matches the namespace argument passed to every getAttributeValue
            // call below.
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser parser = xmlFactoryObject.newPullParser();

            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();

            // The current event is handled before advancing, so the initial START_DOCUMENT event
            // also reaches handleEvent.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                handleEvent(parser, eventType);
                eventType = parser.next();
            }
            // The input stream is closed only after a full successful parse. On a parser or IO
            // error the method returns null.
            is.close();
            return config;
        } catch (XmlPullParserException e) {
            UiLog.errorMessage(TAG, "Failed parsing the config: " + e.getLocalizedMessage());
        } catch (IOException e) {
            UiLog.errorMessage(TAG, "Failed reading the config: " + e.getLocalizedMessage());
        }
        return null;
    }

    private static void handleEvent(XmlPullParser parser,
                                    int eventType) {
        // getName is null for non-tag events. Those events match no tag check below, and only tag
        // events and the document start and end are handled.
        String name = parser.getName();
        switch (eventType) {
            case XmlPullParser.END_DOCUMENT:
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                if ("characteristic".equalsIgnoreCase(name)) {
                    final String type = parser.getAttributeValue(ConfigPaths.UNSET_PATH, "type");
                    ConfigCharacteristic characteristic = new ConfigCharacteristic(type);
                    characteristicStack.add(characteristic);
                } else if ("parm".equalsIgnoreCase(name)) {
                    // A parm must sit inside a characteristic; otherwise peek on the empty stack
                    // throws EmptyStackException, which the catch clauses here do not handle.
                    final String paramName = parser.getAttributeValue(ConfigPaths.UNSET_PATH, "name");
                    final String value = parser.getAttributeValue(ConfigPaths.UNSET_PATH, "value");
                    final String overwrite = parser.getAttributeValue(ConfigPaths.UNSET_PATH, "overwrite");
                    ConfigParam param = new ConfigParam(paramName, value, overwrite);
                    characteristicStack.peek().addCharacteristic(param);
                } else if ("wap-provisioningdoc".equalsIgnoreCase(name)) {
                    final String version = parser.getAttributeValue(ConfigPaths.UNSET_PATH, "version");
                    // The root element's version attribute is stored as the config name.
                    config.setName(version);
                }
                break;

            case XmlPullParser.END_TAG:
                if ("characteristic".equalsIgnoreCase(name)) {
                    // A closed characteristic becomes a child of the one enclosing it, or a
                    // top-level item when none is open. For example, an A element that contains a
                    // B element makes B a child of A and A an item of the config.
                    ConfigCharacteristic characteristic = characteristicStack.pop();
                    if (!characteristicStack.isEmpty()) {
                        characteristicStack.peek().addChild(characteristic);
                    } else {
                        config.addItem(characteristic);
                    }
                }
                break;
        }
    }

}
