/*
 * Static helpers that read the text of a simple element from an XmlPullParser positioned on its
 * start tag and convert it to a boolean, float, int or date in milliseconds. readText is the
 * shared step: each call consumes the element's text and leaves the parser on the following tag.
 * Numbers and dates use -1 as the error value, which cannot be told apart from a real -1.
 */
package com.calmetra.wmc.utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.UiLog;

public abstract class XmlPullParserUtils
{
    private static final String LOG_TAG = "XmlPullParserUtils";

    /**
     * Missing text, or any text other than "true" in any letter case, gives false.
     */
    public static boolean parseBoolean( final XmlPullParser xpp ) throws IOException, XmlPullParserException
    {
        return Boolean.parseBoolean( readText( xpp ) );
    }

    /**
     * Reads a float value inside a XmlPullParser.
     *
     * @param xpp XmlPullParser to be used.
     * @return float value or -1 on error.
     */
    public static float parseFloat( final XmlPullParser xpp ) throws IOException, XmlPullParserException
    {
        final String value = readText( xpp );
        // Float.valueOf throws NullPointerException rather than NumberFormatException on null, so
        // the null case needs this explicit check.
        if ( value == null )
        {
            return -1;
        }
        try
        {
            return Float.valueOf( value );
        }
        catch ( NumberFormatException e )
        {
            UiLog.warn( LOG_TAG, "parseFloat | Invalid float value.", e );
            return -1;
        }
    }

    public static int parseInt( final XmlPullParser xpp ) throws IOException, XmlPullParserException
    {
        final String value = readText( xpp );
        try
        {
            // No null check is needed here, because Integer.valueOf(null) throws
            // NumberFormatException and so returns -1 through the catch.
            return Integer.valueOf( value );
        }
        catch ( NumberFormatException e )
        {
            UiLog.warn( LOG_TAG, "parseInt | Invalid int value.", e );
            return -1;
        }
    }

    public static String readText( final XmlPullParser xpp ) throws IOException, XmlPullParserException
    {
        String result = null;
        // For example, with <v>3</v> next() gives TEXT "3", and nextTag() moves to the end tag.
        // For an empty element, next() is already END_TAG, so null is returned and the parser
        // stays on that end tag. nextTag() throws if a child element or other content follows the
        // text.
        if ( xpp.next() == XmlPullParser.TEXT )
        {
            result = xpp.getText();
            xpp.nextTag();
        }
        return result;
    }

    public static long parseDate( final XmlPullParser xpp, final DateFormat df ) throws IOException, XmlPullParserException
    {
        final String value = readText( xpp );
        if ( value == null )
        {
            return -1;
        }
        try
        {
            final Date date = df.parse( value );
            // getTime gives milliseconds since the epoch in UTC, whatever time zone the format
            // used to parse.
            return date.getTime();
        }
        catch ( ParseException e )
        {
            UiLog.warn( LOG_TAG, "parseDate | Invalid date value. ", e );
            return -1;
        }
    }

}
