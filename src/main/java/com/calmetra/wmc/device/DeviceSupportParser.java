package com.calmetra.wmc.device;

import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.UiLog;

/**
 * Class responsible for parsing the devices support file.
 */
public abstract class DeviceSupportParser {

    /**
     * Trims the text and returns it.
     *
     * @param ch     String of characters.
     * @param start  Start position.
     * @param length Number of characters.
     * @return Text trimmed.
     */
    private static String trimText(char[] ch, int start, int length) {
        // SAX may split one element's text across several characters() calls. The handler
        // collects the chunks and applies the element's whole text once, at its end tag.
        return new String(ch, start, length).trim();
    }

    /**
     * Parses the devices file.
     *
     * @param inputSource Input source of data.
     * @return Parsed data.
     * @throws Exception If the device support file is invalid.
     */
    public static DeviceSupportHandler parseDeviceSupportFile(InputSource inputSource) throws Exception {
        // The default factory is not namespace aware, so elements are matched by qName exactly as
        // written in the file.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser parser = spf.newSAXParser();
        XMLReader xr = parser.getXMLReader();
        // External entities are never loaded.
        xr.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Returning an empty source rather than null stops the parser from fetching the
                // system id itself.
                return new InputSource(new StringReader(""));
            }
        });
        DeviceSupportHandler handler = new DeviceSupportHandler();
        xr.setContentHandler(handler);
        xr.parse(inputSource);

        return handler;
    }

    /**
     * Class responsible for parsing the information in the support file.
     */
    public static class DeviceSupportHandler extends DefaultHandler {

        /**
         * Kept in document order; the manager relies on that order, since later model matches
         * override earlier ones.
         */
        private List<DeviceConfig> devices = new LinkedList<>();
        private DeviceConfig currentDevice;

        /**
         * -1 remains if the element never appears. It is also set when the attribute is missing,
         * since parseInt(null) throws NumberFormatException, or when the value is not an integer.
         */
        private int configVersion = -1;
        private int majorVersion = -1;
        private int minorVersion = -1;

        private boolean inDevicesSection;
        private boolean inVolteSection;
        /**
         * Holds the innermost open element's name. It is cleared on every end tag, so text that
         * follows a closing tag inside a device is ignored.
         */
        private String currentElement;

        private VolteInfo volteInfo;

        private final StringBuilder elementText = new StringBuilder();

        /**
         * Returns the configVersion.
         *
         * @return The configVersion.
         */
        public int getConfigVersion() {
            return configVersion;
        }

        /**
         * Returns the majorVersion.
         *
         * @return The majorVersion.
         */
        public int getMajorVersion() {
            return majorVersion;
        }

        /**
         * Returns the minorVersion.
         *
         * @return The minorVersion.
         */
        public int getMinorVersion() {
            return minorVersion;
        }

        /**
         * Returns the list of devices parsed from the file.
         *
         * @return The list of devices.
         */
        public List<DeviceConfig> getDevices() {
            return devices;
        }

        /**
         * Returns the VoLTE info.
         *
         * @return The VoLTE info.
         */
        public VolteInfo getVolteInfo() {
            return volteInfo;
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            elementText.append(ch, start, length);
        }

        private void applyText(char[] ch, int start, int length) throws SAXException {
            // Model and flag elements must sit inside a device element; currentDevice is null
            // until the first device start tag.
            if (inDevicesSection) {
                if ("model".equals(currentElement)) {
                    String model = trimText(ch, start, length);
                    currentDevice.setModel(model);
                } else if ("vendor".equals(currentElement)) {
                    String vendor = trimText(ch, start, length);
                    currentDevice.setVendor(vendor);
                } else if ("android_version".equals(currentElement)) {
                    String androidVersion = trimText(ch, start, length);
                    currentDevice.setAndroidVersion(androidVersion);
                } else if ("firmware_version".equals(currentElement)) {
                    String firmwareVersion = trimText(ch, start, length);
                    currentDevice.setFirmwareVersion(firmwareVersion);
                } else if ("call_intercept".equals(currentElement)) {
                    String interceptMode = trimText(ch, start, length);
                    currentDevice.setInterceptMode(interceptMode);
                } else if ("call_intercept_valid_intent".equals(currentElement)) {
                    // Here and in the flags below, only the literal "false", in any case, clears a
                    // flag. Empty, "0" or "no" leave it true.
                    String stringvalue = trimText(ch, start, length);
                    //Check if value is false
                    currentDevice.setCallInterceptValidIntent(!stringvalue.equalsIgnoreCase("false"));
                } else if ("speaker_with_bluetooth_on".equals(currentElement)) {
                    String stringvalue = trimText(ch, start, length);
                    //Check if value is false
                    currentDevice.setSpeakerWithBluetoothOn(!stringvalue.equalsIgnoreCase("false"));
                } else if ("contact_insert_edit".equals(currentElement)) {
                    String stringvalue = trimText(ch, start, length);
                    //Check if value is false
                    currentDevice.setContactInsertEdit(!stringvalue.equalsIgnoreCase("false"));
                } else if ("mode_in_communication".equals(currentElement)) {
                    String stringvalue = trimText(ch, start, length);
                    //Check if value is false
                    currentDevice.setModeInCommunication(!stringvalue.equalsIgnoreCase("false"));
                } else if ("heads_up_notifications".equals(currentElement)) {
                    String stringvalue = trimText(ch, start, length);
                    //Check if value is false
                    currentDevice.setHeadsUpNotifications(!stringvalue.equalsIgnoreCase("false"));
                } else if ("supports_screen_off".equals(currentElement)) {
                    String stringvalue = trimText(ch, start, length);
                    //Check if value is false
                    currentDevice.setSupportsScreenOff(!stringvalue.equalsIgnoreCase("false"));
                }
            } else if (inVolteSection) {
                if ("model".equals(currentElement)) {
                    // Each model or vendor entry in the VoLTE section is compiled as a regex. An
                    // invalid one is logged and skipped, so the remaining patterns still load.
                    String pattern = trimText(ch, start, length);
                    try {
                        volteInfo.getModelPatterns().add(Pattern.compile(pattern));
                    } catch (Exception e) {
                        UiLog.error("DevicesSupportDataParser", "characters| Error parsing value", e);
                    }
                } else if ("vendor".equals(currentElement)) {
                    String pattern = trimText(ch, start, length);
                    try {
                        volteInfo.getVendorPatterns().add(Pattern.compile(pattern));
                    } catch (Exception e) {
                        UiLog.error("DevicesSupportDataParser", "characters | Error parsing value", e);
                    }
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // Cleared after the element's text is applied, so text arriving between elements is
            // not applied to the element that just ended.
            if (elementText.length() > 0) {
                applyText(elementText.toString().toCharArray(), 0, elementText.length());
            }
            elementText.setLength(0);
            currentElement = null;

            if ("devices".equals(qName)) {
                inDevicesSection = false;
            } else if ("volte_enriched_call".equals(qName)) {
                inVolteSection = false;
            } else if ("device".equals(qName)) {
                // A device is added at its end tag. The next device start tag creates a fresh
                // object, so entries never share state.
                devices.add(currentDevice);
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException, IllegalArgumentException {
            // Any start tag, including unknown ones, replaces the current element name.
            currentElement = qName;
            elementText.setLength(0);

            if ("device-info".equals(qName)) {
                if (attributes != null) {
                    try {
                        // minor is parsed only if major succeeds. A bad major leaves both at -1,
                        // and a bad minor resets major to -1 as well.
                        majorVersion = Integer.parseInt(attributes.getValue("major"));
                        minorVersion = Integer.parseInt(attributes.getValue("minor"));
                    } catch (NumberFormatException e) {
                        majorVersion = -1;
                        minorVersion = -1;
                    }
                    UiLog.info("DevicesSupportDataParser", "startElement | device conf major version: " + majorVersion
                        + " | minor version: " + minorVersion);
                }
            } else if ("devices".equals(qName)) {
                inDevicesSection = true;
            } else if ("volte_enriched_call".equals(qName)) {
                inVolteSection = true;
                // A second VoLTE section replaces the first and discards its patterns.
                volteInfo = new VolteInfo();
            } else if ("device".equals(qName)) {
                // Each device starts from the DeviceConfig defaults, so omitted elements mean
                // ALWAYS interception and every flag true.
                currentDevice = new DeviceConfig();
            } else if ("configversion".equals(qName)) {
                if (attributes != null) {
                    try {
                        configVersion = Integer.parseInt(attributes.getValue("version"));
                    } catch (NumberFormatException e) {
                        configVersion = -1;
                    }
                    UiLog.info("DevicesSupportDataParser", "startElement | device dev conf version: " + configVersion);
                }
            }
        }
    }
}
