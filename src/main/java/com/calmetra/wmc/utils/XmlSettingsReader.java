/*
 * Reads one setting from a shared-preferences style XML stream by checking the root element name,
 * finding the first child with the given tag, and returning its value attribute when its name
 * attribute is the fixed enabled key. The caller owns the stream, and it is not closed here.
 */
package com.calmetra.wmc.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlSettingsReader
{
    // We don't use namespaces
    private static final String namespace = null;

    public static String readSettingValue(
            InputStream in, String rootTag, String entryTag) throws XmlPullParserException, IOException
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(in, null);
        // nextTag skips the XML declaration and whitespace to reach the root start tag, and
        // require throws XmlPullParserException if the root has a different name.
        parser.nextTag();

        parser.require(XmlPullParser.START_TAG, namespace, rootTag);

        // Text and non-matching events are skipped. The loop ends at the first end tag it reaches,
        // returning null when no matching entry started before it.
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG || !parser.getName().equals(entryTag))
            {
                continue;
            }

            // Only the first matching entry is examined, whatever its name attribute; later
            // entries are never searched.
            return readEntry(parser,entryTag);
        }

        return null;
    }

    private static String readEntry(XmlPullParser parser,String entryTag) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, namespace, entryTag);

        String entry = parser.getName();
        String name = parser.getAttributeValue(null, "name");
        String value = "";

        // Only the gsma.joyn.enabled entry is read. For any other name, or none, the empty value
        // is returned.
        if (entry.equals(entryTag) && "gsma.joyn.enabled".equals(name))
        {
            // A missing value attribute yields null here.
            value = parser.getAttributeValue(null, "value");
        }
        // For a self-closing entry the parser reports its end tag directly, and require then
        // confirms it closes the same entry, throwing if the entry holds a child element.
        parser.nextTag();

        parser.require(XmlPullParser.END_TAG, namespace, entryTag);
        return value;
    }

}
