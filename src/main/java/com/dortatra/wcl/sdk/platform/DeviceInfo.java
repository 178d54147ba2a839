/*
 * Reads a per-device configuration XML file from the file store and caches what applies to this
 * device in static fields. loadConfig walks the whole document and hands each known section (audio
 * quirks, OMX whitelist, telephony, MediaCodec quirks) to its section parser, which reads up to
 * that section's end tag; any other element is skipped. The device is matched by DEVICE_NAME,
 * built from the build manufacturer and model. The synchronized getters reparse the file whenever
 * their cache is null, and clear() nulls every cache. Telephony info is handed out once: its
 * getter always reparses, then drops the cache.
 */
package com.dortatra.wcl.sdk.platform;

import android.os.Build;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.filestore.FileStoreInputStream;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry.DeviceConfigType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeviceInfo {

  private static final String TAG = "COMLib.DeviceInfo";

  // Public constants

  public static final int MAJOR_VERSION = 1;
  public static final int MINOR_VERSION = 13;
  /**
   * Spaces become hyphens and the result is lowercased with a fixed locale; e.g. manufacturer "Foo
   * Bar" and model "Z 1" give "foo-bar-z-1".
   */
  public static final String DEVICE_NAME = (Build.MANUFACTURER.replace(' ', '-') + "-" + Build.MODEL
      .replace(' ', '-')).toLowerCase(Locale.US);

  // Cached device config

  private static MediaCodecQuirks sCachedMediaCodecQuirks = null;
  /**
   * Set to a default object as soon as an audio-quirks section is entered, so it is non-null even
   * when no entry names this device.
   */
  private static AudioQuirks sCachedAudioQuirks = null;
  /**
   * The OMX lists start as null, so the first call of their getters loads the file, as after
   * clear().
   */
  private static List<String> sCachedOMXDecList = null;
  private static List<String> sCachedOMXEncList = null;
  /**
   * Keyed by the slash-joined path of element names that enclose a group of entries, e.g.
   * "/telephony/apn".
   */
  private static HashMap<String, ArrayList<DeviceConfigEntry>> sTelephonyInfo = null;

  /**
   * Clear any cached device configuration.
   */
  public final synchronized void clear() {
    // After this, the next call to any getter reparses the whole file.
    ReportManagerAPI.debug(TAG, "reset: device=" + DeviceInfo.DEVICE_NAME);

    sCachedAudioQuirks = null;
    sCachedOMXDecList = null;
    sCachedOMXEncList = null;
    sCachedMediaCodecQuirks = null;
    sTelephonyInfo = null;
  }

  /**
   * Advances the parser until it reaches an end tag with the given name or the end of the
   * document; loadConfig's loop then calls next() to step past that end tag.
   */
  private void ignoreTag(final String tagName, final XmlPullParser parser)
      throws XmlPullParserException, IOException {

    // Consume the unrecognized tag and its contents
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      if (eventType == XmlPullParser.END_TAG && tagName.equals(parser.getName())) {
        break;
      }
      eventType = parser.next();
    }
  }

  /**
   * Parse the device info file and cache the configuration for the given device.
   */
  private void loadConfig(final String device) {
    // Section parsers start on the section's own start tag and return on its end tag, so this loop
    // resumes at the following sibling.
    ReportManagerAPI.debug(TAG, "loadConfig: device=" + device);

    FileStoreInputStream is = null;
    try {
      final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

      is = new FileStoreInputStream(
          COMLibApp.getCoreConfig().getDeviceInfoFilePath());
      parser.setInput(is, "UTF-8");

      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_TAG: {
            final String tagName = parser.getName();
            if (tagName.equals("device-info")) {

              final String major = parser.getAttributeValue(null, "major");
              final String minor = parser.getAttributeValue(null, "minor");

              // Version mismatches are only logged and parsing carries on; a non-numeric version
              // makes parseInt throw, which ends the whole load through the catch below.
              if (major == null || Integer.parseInt(major) != MAJOR_VERSION) {
                ReportManagerAPI.warn(TAG, "major version missmatch, required-major="
                    + MAJOR_VERSION + ", cfg-major=" + major);
              }

              if (minor == null || Integer.parseInt(minor) < MINOR_VERSION) {
                ReportManagerAPI.warn(TAG, "minor version is less then required, required-minor="
                    + MINOR_VERSION + ", cfg-minor=" + minor);
              }

              ReportManagerAPI.info(TAG, "loadConfig: major=" + major + " minor=" + minor);
            }
            else if (tagName.equals("audio-quirks")) {
              parseAudioQuirks(device, parser);
            }
            else if (tagName.equals("omx")) {
              parseOMXWhitelist(device, parser);
            }
            else if (tagName.equals("telephony")) {
              parseTelephonyInfo(device, parser);
            }
            else if (tagName.equals("mediacodec-quirks")) {
              parseMediaCodecQuirks(device, parser);
            }
            else {
              // An unrecognized element is skipped along with everything inside it, so known
              // sections nested under it are never read.
              ignoreTag(tagName, parser);
            }
            break;
          }
        }
        eventType = parser.next();
      }
    }
    catch (final Exception ex) {
      // Any exception stops the walk; sections parsed before it keep their new caches, and later
      // ones stay as they were.
      ReportManagerAPI.error(TAG, "failed to parse device info", ex);
    }
    finally {
      if (is != null) {
        try {
          is.close();
        }
        catch (final Exception ex) {
          ReportManagerAPI.error(TAG, "failed to close device info", ex);
        }
      }
    }
  }

  /**
   * Holds MediaCodec flags for this device; the default false applies when no matching entry sets
   * the attribute.
   */
  public static class MediaCodecQuirks {

    public boolean useStrideSliceh = false;
  }

  /**
   * Replaces the cached quirks with defaults and then remembers the attributes of the most recent
   * entry start tag. At each end tag, if that entry's device equals the given device, every
   * attribute that is present is applied. An attribute missing from a later matching entry leaves
   * the earlier value in place, because getAttributeValue gives null and nothing is assigned.
   * Returns at the audio-quirks end tag.
   */
  public static void parseAudioQuirks(final String device, final XmlPullParser parser)
      throws XmlPullParserException, IOException {

    ReportManagerAPI.trace(TAG, "parseAudioQuirks: device=" + device);

    sCachedAudioQuirks = new AudioQuirks();

    String key = null;
    String maxInnerPhoneLevel = null;
    String maxSpeakerPhoneLevel = null;
    String maxMicLevel = null;
    String lowLatency = null;
    String useAT = null;
    String useAR = null;
    int eventType = parser.getEventType();

    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG: {
          if (parser.getName().equals("entry")) {
            key = parser.getAttributeValue(null, "device");
            maxInnerPhoneLevel = parser.getAttributeValue(null, "inner-phone-max-level");
            maxSpeakerPhoneLevel = parser.getAttributeValue(null, "speaker-phone-max-level");
            maxMicLevel = parser.getAttributeValue(null, "mic-max-level");
            lowLatency = parser.getAttributeValue(null, "low-latency");
            useAT = parser.getAttributeValue(null, "use-audio-track");
            useAR = parser.getAttributeValue(null, "use-audio-record");
          }
          break;
        }
        case XmlPullParser.END_TAG: {
          final String tagName = parser.getName();
          if ("audio-quirks".equals(tagName)) {
            return;
          }
          else if (key != null && key.equals(device)) {
            ReportManagerAPI.debug(TAG, "getAudioQuirks: key=" + key);
            if (maxInnerPhoneLevel != null) {
              ReportManagerAPI
                  .debug(TAG, "getAudioQuirks: inner-phone-max-level=" + maxInnerPhoneLevel);
              // A non-numeric level throws NumberFormatException, which leaves this method and
              // aborts loadConfig.
              sCachedAudioQuirks.maxInnerPhoneLevel = Integer.parseInt(maxInnerPhoneLevel);
            }
            if (maxSpeakerPhoneLevel != null) {
              ReportManagerAPI
                  .debug(TAG, "getAudioQuirks: speaker-phone-max-level=" + maxSpeakerPhoneLevel);
              sCachedAudioQuirks.maxSpeakerPhoneLevel = Integer.parseInt(maxSpeakerPhoneLevel);
            }
            if (maxMicLevel != null) {
              ReportManagerAPI.debug(TAG, "getAudioQuirks: mic-max-level=" + maxMicLevel);
              sCachedAudioQuirks.maxMicLevel = Integer.parseInt(maxMicLevel);
            }
            if (lowLatency != null) {
              ReportManagerAPI.debug(TAG, "getAudioQuirks: low-latency=" + lowLatency);
              sCachedAudioQuirks.lowLatency = Boolean.parseBoolean(lowLatency);
            }
            if (useAT != null) {
              ReportManagerAPI.debug(TAG, "getAudioQuirks: use-audio-track=" + useAT);
              sCachedAudioQuirks.useAudioTrack = Boolean.parseBoolean(useAT);
            }
            if (useAR != null) {
              ReportManagerAPI.debug(TAG, "getAudioQuirks: use-audio-record=" + useAR);
              sCachedAudioQuirks.useAudioRecord = Boolean.parseBoolean(useAR);
            }
          }
          break;
        }
      }
      eventType = parser.next();
    }
  }

  /**
   * Follows the same pattern as parseAudioQuirks: defaults first, then the attribute of the most
   * recent entry is applied at an end tag when that entry's device matches.
   */
  private static void parseMediaCodecQuirks(final String device, final XmlPullParser parser)
      throws XmlPullParserException, IOException {

    ReportManagerAPI.trace(TAG, "parseMediaCodecQuirks: device=" + device);

    sCachedMediaCodecQuirks = new MediaCodecQuirks();

    String key = null;
    String useStrideSliceh = null;
    int eventType = parser.getEventType();

    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG: {
          if (parser.getName().equals("entry")) {
            key = parser.getAttributeValue(null, "device");
            useStrideSliceh = parser.getAttributeValue(null, "use-stride-sliceh");
          }
          break;
        }
        case XmlPullParser.END_TAG: {
          final String tagName = parser.getName();
          if ("mediacodec-quirks".equals(tagName)) {
            return;
          }
          else if (key != null && key.equals(device)) {
            if (useStrideSliceh != null) {
              ReportManagerAPI
                  .debug(TAG, "parseMediaCodecQuirks: use-stride-sliceh=" + useStrideSliceh);
              sCachedMediaCodecQuirks.useStrideSliceh = Boolean.parseBoolean(useStrideSliceh);
            }
          }
          break;
        }
      }
      eventType = parser.next();
    }
  }

  /**
   * Collects component names into a working list, using the text event seen since the previous end
   * tag as each value. An encoder or decoder end tag publishes the list to its cache and starts a
   * new one. Entries are not filtered by device, so every component in the section is kept.
   */
  private static void parseOMXWhitelist(final String device, final XmlPullParser parser)
      throws XmlPullParserException, IOException {

    ReportManagerAPI.trace(TAG, "parseOMXWhitelist: device=" + device);

    String text = null;
    List<String> components = new ArrayList<String>();
    int eventType = parser.getEventType();

    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.TEXT: {
          text = parser.getText();
          break;
        }
        case XmlPullParser.END_TAG: {
          final String tagName = parser.getName();
          if (tagName.equals("omx")) {
            ReportManagerAPI.info(TAG,
                "parseOMXWhitelist: decoders=" + sCachedOMXDecList + " encoders="
                    + sCachedOMXEncList);
            return;
          }
          if (tagName.equals("encoder")) {
            // A second encoder element replaces the list from the first; it does not add to it.
            sCachedOMXEncList = components;
            components = new ArrayList<String>();
          }
          else if (tagName.equals("decoder")) {
            sCachedOMXDecList = components;
            components = new ArrayList<String>();
          }
          else if (tagName.equals("component")) {
            // TextUtils.isEmpty covers both null and "", so a component with no text collected
            // since the last end tag is logged and skipped.
            if (TextUtils.isEmpty(text)) {
              ReportManagerAPI.warn(TAG, "parseOMXWhitelist: empty value provided");
            }
            else {
              components.add(text);
            }
          }
          // Reset at every end tag so text from one component cannot be reused for the next.
          text = null;
          break;
        }
      }
      eventType = parser.next();
    }
  }

  /**
   * Keeps a stack of the non-entry element names that enclose the current position; the section's
   * own start tag is pushed first. Each entry whose device attribute resolves to a type other than
   * NONE becomes a DeviceConfigEntry holding all its other attributes. Within one group only the
   * highest-ordinal type survives: lower ones are skipped, and a higher one clears what was
   * collected. When an enclosing element closes with entries collected, they are stored under its
   * path, e.g. entries inside <apn> under "/telephony/apn".
   */
  private static void parseTelephonyInfo(final String device, final XmlPullParser parser)
      throws XmlPullParserException, IOException {

    ReportManagerAPI.trace(TAG, "parseTelephonyInfo: device=" + DeviceConfigType.FULL.toString());

    sTelephonyInfo = new HashMap<String, ArrayList<DeviceConfigEntry>>();
    final Stack<String> path = new Stack<String>();
    DeviceConfigType lastConfig = DeviceConfigType.NONE;
    ArrayList<DeviceConfigEntry> entries = new ArrayList<DeviceConfigEntry>();

    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG: {
          String tagName = parser.getName();
          if (!"entry".equals(tagName)) {
            path.push(tagName);
          }
          else {
            DeviceConfigType currentConfig = DeviceConfigType.find(parser
                .getAttributeValue(null, "device"));
            if (currentConfig != DeviceConfigType.NONE) {
              if (!entries.isEmpty()) {
                // a more specific match was already found, ignore this one
                if (lastConfig.ordinal() > currentConfig.ordinal()) {
                  // Leaves the switch only, so this entry is dropped and the parse continues with
                  // the next event.
                  break;
                }
                if (currentConfig.ordinal() > lastConfig.ordinal()) {
                  ReportManagerAPI.warn(TAG, currentConfig
                      + " match found, discard " + lastConfig
                      + " matches");
                  entries.clear();
                }
              }
              final DeviceConfigEntry e = new DeviceConfigEntry(currentConfig);
              final int attrCount = parser.getAttributeCount();
              for (int i = 0; i < attrCount; ++i) {
                final String key = parser.getAttributeName(i);
                if ("device".equals(key)) {
                  continue;
                }
                e.put(key, parser.getAttributeValue(i));
              }
              // Entries of equal type accumulate, so a group can hold several entries for the same
              // device type.
              entries.add(e);
              lastConfig = currentConfig;
            }
          }
          break;
        }
        case XmlPullParser.END_TAG: {
          final String tagName = parser.getName();
          if ("telephony".equals(tagName)) {
            return;
          }
          if (!"entry".equals(tagName)) {
            if (entries.isEmpty()) {
              // Elements that held no matching entries are popped without being stored.
              path.pop();
            }
            else {
              // The path is built before the pop so that the key includes the closing element's
              // own name.
              StringBuilder sb = new StringBuilder();
              for (String tkn : path) {
                sb.append('/');
                sb.append(tkn);
              }
              path.pop();

              if (!entries.isEmpty()) {
                sTelephonyInfo.put(sb.toString(), entries);
                ReportManagerAPI.debug(TAG, "  " + sb.toString() + ": " + entries.toString());
                entries = new ArrayList<DeviceConfigEntry>();
                // Resetting the type lets the next group compare its entries from scratch.
                lastConfig = DeviceConfigType.NONE;
              }
            }
          }
          break;
        }
      }
      eventType = parser.next();
    }
  }

  /**
   * Fetch audio device information for current device.
   */
  public final synchronized AudioQuirks getAudioQuirks() {
    // Returns null when the file has no audio-quirks section or the load fails before reaching it,
    // and then every call reparses the file.
    final String device = DEVICE_NAME;

    ReportManagerAPI.trace(TAG, "getAudioQuirks: device=" + DEVICE_NAME);

    if (sCachedAudioQuirks != null) {
      return sCachedAudioQuirks;
    }

    loadConfig(device);
    return sCachedAudioQuirks;
  }

  /**
   * Fetch mediacodec quirks for current device.
   */
  public final synchronized MediaCodecQuirks getMediaCodecQuirks() {
    // Unlike the other getters, this one substitutes a default object when no section was found,
    // so callers never receive null; the default is not cached.
    final String device = DEVICE_NAME;

    ReportManagerAPI.trace(TAG, "getMediaCodecQuirks: device=" + DEVICE_NAME);

    if (sCachedMediaCodecQuirks != null) {
      return sCachedMediaCodecQuirks;
    }

    loadConfig(device);
    return sCachedMediaCodecQuirks == null ? new MediaCodecQuirks() : sCachedMediaCodecQuirks;
  }

  /**
   * Fetch list containing the white listed OMX decoders.
   */
  public final synchronized List<String> getOMXDecoderWhiteList() {
    // Stays null, and so reparses on every call, when the file has no decoder element inside omx.
    final String device = DEVICE_NAME;

    ReportManagerAPI.trace(TAG, "getOMXDecList: device=" + DEVICE_NAME);

    if (sCachedOMXDecList != null) {
      return sCachedOMXDecList;
    }

    loadConfig(device);
    return sCachedOMXDecList;
  }

  /**
   * Fetch list containing the white listed OMX encoders.
   */
  public final synchronized List<String> getOMXEncoderWhiteList() {
    // Same rule as the decoder list, but for the encoder element.
    final String device = DEVICE_NAME;

    ReportManagerAPI.trace(TAG, "getOMXEncList: device=" + DEVICE_NAME);

    if (sCachedOMXEncList != null) {
      return sCachedOMXEncList;
    }

    loadConfig(device);
    return sCachedOMXEncList;
  }

  /*
   * Fetch device telephony information
   */
  public synchronized HashMap<String, ArrayList<DeviceConfigEntry>> getTelephonyInfo() {
    // Always reparses, and because loadConfig reruns every section parser, the other caches are
    // replaced with freshly built objects too. The map is handed to the caller and the cache
    // cleared, so a second call parses the file again.
    final String device = DEVICE_NAME;

    ReportManagerAPI.trace(TAG, "getTelephonyInfo: device=" + device);

    loadConfig(device);
    final HashMap<String, ArrayList<DeviceConfigEntry>> rv = sTelephonyInfo;
    sTelephonyInfo = null;
    return rv;
  }

  /**
   * Zero and false are the values used when no entry matches this device or a matching entry omits
   * an attribute.
   */
  static public class AudioQuirks {

    public int maxInnerPhoneLevel = 0;
    public int maxSpeakerPhoneLevel = 0;
    public int maxMicLevel = 0;
    public boolean lowLatency = false;
    public boolean useAudioTrack = false;
    public boolean useAudioRecord = false;
  }
}
