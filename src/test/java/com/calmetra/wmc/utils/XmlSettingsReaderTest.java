/*
 * Checks under Robolectric that XmlSettingsReader.readSettingValue, given a stream of XML bytes, a
 * root tag and an entry tag, returns that entry's value.
 */
package com.calmetra.wmc.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlSettingsReaderTest
{
    @Test
    public void readsTheJoynEnabledEntry() throws Exception
    {
        // The expected "true" is this entry's value attribute; the entry's name is never passed to
        // the reader.
        String xml = "<settings><entry name=\"gsma.joyn.enabled\" value=\"true\"/></settings>";
        assertEquals("true", XmlSettingsReader.readSettingValue(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "settings", "entry"));
    }
}
