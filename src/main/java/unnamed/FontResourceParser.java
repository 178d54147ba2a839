/*
 * Parses a font-family XML resource into one of two results. The first is a downloadable-font
 * request built from provider attributes; the second is a list of local font files taken from
 * nested font elements. parse moves to the first start tag and hands it to parseFontFamily, which
 * requires that tag to be font-family, and readFontFamily then picks the provider path when
 * authority, package and query are all set. Otherwise it reads each font child through
 * readFontFile. Provider certificates are loaded from an array resource and base64-decoded, and
 * skipElement is shared by every reader to consume subtrees it does not use.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontResourceParser {

  /** Interface used to signal different styles of fonts available in FontFamilies in XML. */
  public interface FontFamilyResult {}

  /**
   * Annotation kept only in source; it has no members and is dropped at compile time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface FontFamilyAnnotation {}

  /**
   * Result for a family built from local font elements. The array is stored and returned as the
   * same reference.
   */
  public static final class FontFamilyFiles implements FontFamilyResult {
    @androidx.annotation.NonNull
    private final FontFile[] fonts;

    public FontFamilyFiles(@androidx.annotation.NonNull FontFile[] fonts) {
      this.fonts = fonts;
    }

    @androidx.annotation.NonNull
    public FontFile[] getFonts() {
      return fonts;
    }
  }

  /**
   * Result for a family fetched from a font provider. It pairs the request with the fetch strategy
   * and timeout, which readFontFamily defaults to 1 and 500 when the XML omits them.
   */
  public static final class FontProviderFamily implements FontFamilyResult {
    @androidx.annotation.NonNull private final FontProviderRequest providerInfo;
    private final int fetchStrategy;
    private final int fetchTimeout;

    public FontProviderFamily(@androidx.annotation.NonNull FontProviderRequest providerInfo, int fetchStrategy,
                              int fetchTimeout) {
      this.providerInfo = providerInfo;
      this.fetchStrategy = fetchStrategy;
      this.fetchTimeout = fetchTimeout;
    }

    public int getFetchStrategy() {
      return fetchStrategy;
    }

    @androidx.annotation.NonNull
    public FontProviderRequest getProviderInfo() {
      return providerInfo;
    }

    public int getFetchTimeout() { return fetchTimeout; }
  }

  /**
   * One font entry: a file name or resource reference, a weight, an italic flag, optional
   * variation settings and a collection index.
   */
  public static final class FontFile {
    @androidx.annotation.NonNull private final String fileName;
    private int weight;
    private boolean italic;
    private String variationSettings;
    private int ttcIndex;
    private int resourceId;

    public FontFile(@androidx.annotation.NonNull String fileName, int weight, boolean italic,
                    @androidx.annotation.Nullable String variationSettings, int ttcIndex, int resourceId) {
      this.fileName = fileName;
      this.weight = weight;
      this.italic = italic;
      this.variationSettings = variationSettings;
      this.ttcIndex = ttcIndex;
      this.resourceId = resourceId;
    }

    @androidx.annotation.NonNull
    public String getFileName() {
      return fileName;
    }

    public int getResourceId() {
      return resourceId;
    }

    public int getTtcIndex() {
      return ttcIndex;
    }

    @androidx.annotation.Nullable
    public String getVariationSettings() {
      return variationSettings;
    }

    public int getWeight() {
      return weight;
    }

    public boolean isItalic() {
      return italic;
    }
  }

  @androidx.annotation.Nullable
  public static FontFamilyResult parse(XmlPullParser parser, Resources resources)
      throws XmlPullParserException, IOException {
    int type;
    // Skips every event before the first element, such as the XML declaration or whitespace, and
    // stops early at end of document.
    while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
      // Empty loop
    }

    // Reached only when the document contains no element at all.
    if (type != XmlPullParser.START_TAG) {
      throw new XmlPullParserException("No start tag found");
    }

    return parseFontFamily(parser, resources);
  }

  @androidx.annotation.Nullable
  private static FontFamilyResult parseFontFamily(
      XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
    // require throws XmlPullParserException unless the current event is a start tag named
    // font-family.
    parser.require(XmlPullParser.START_TAG, null, "font-family");
    String tag = parser.getName();
    if (tag.equals("font-family")) {
      return readFontFamily(parser, resources);
    }
    skipElement(parser);
    return null;
  }

  @androidx.annotation.Nullable
  private static FontFamilyResult readFontFamily(
      XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
    AttributeSet attrs = Xml.asAttributeSet(parser);
    // The styleable array maps this element's attributes to indices. The TypedArray is recycled
    // before any child is read.
    TypedArray array = resources.obtainAttributes(attrs, Styleable.FontFamily);
    String authority = array.getString(Styleable.FontFamily_fontProviderAuthority);
    String providerPackage = array.getString(Styleable.FontFamily_fontProviderPackage);
    String query = array.getString(Styleable.FontFamily_fontProviderQuery);
    // Missing attributes fall back to certificate id 0 (none), strategy 1 and timeout 500.
    int certsId = array.getResourceId(Styleable.FontFamily_fontProviderCerts, 0);
    int strategy = array.getInteger(Styleable.FontFamily_fontProviderFetchStrategy, 1);
    int timeoutMs = array.getInteger(Styleable.FontFamily_fontProviderFetchTimeout, 500);
    array.recycle();
    // All three provider strings must be present for a downloadable family. If any is missing, the
    // element is read as a list of local fonts instead.
    if (authority != null && providerPackage != null && query != null) {
      // On the provider path, child elements are consumed without being read.
      while (parser.next() != XmlPullParser.END_TAG) {
        skipElement(parser);
      }
      List<List<byte[]>> certs = loadCertificates(resources, certsId);
      FontProviderRequest request =
              new FontProviderRequest(authority, providerPackage, query, certs);
      return new FontProviderFamily(request, strategy, timeoutMs);
    }
    List<FontFile> fonts = new ArrayList<>();
    // Walks the children until the family's end tag. Non-start events are passed over, font
    // elements become FontFile entries, and any other element is skipped with its subtree.
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      String tag = parser.getName();
      if (tag.equals("font")) {
        fonts.add(readFontFile(parser, resources));
      } else {
        skipElement(parser);
      }
    }
    // A family with no font children yields null rather than an empty FontFamilyFiles.
    if (fonts.isEmpty()) {
      return null;
    }
    return new FontFamilyFiles(fonts.toArray(new FontFile[fonts.size()]));
  }

  private static FontFile readFontFile(XmlPullParser parser, Resources resources)
      throws XmlPullParserException, IOException {

    AttributeSet attrs = Xml.asAttributeSet(parser);
    TypedArray array = resources.obtainAttributes(attrs, Styleable.FontFamilyFont);
    // Each attribute prefers the app-namespace value and falls back to the android-namespace one
    // when the former is absent.
    int valueWeight = array.hasValue(Styleable.FontFamilyFont_fontWeight)
        ? Styleable.FontFamilyFont_fontWeight : Styleable.FontFamilyFont_android_fontWeight;
    // Weight defaults to 400 when neither attribute is set.
    int weight = array.getInt(valueWeight, 400);
    int valueItalic = array.hasValue(Styleable.FontFamilyFont_fontStyle)
        ? Styleable.FontFamilyFont_fontStyle : Styleable.FontFamilyFont_android_fontStyle;
    // Italic only when the style value is exactly 1. An absent style reads as 0, which means
    // upright.
    boolean isItalic = 1 == array.getInt(valueItalic, 0);
    int ttcIndexId = array.hasValue(Styleable.FontFamilyFont_ttcIndex)
        ? Styleable.FontFamilyFont_ttcIndex : Styleable.FontFamilyFont_android_ttcIndex;
    int variationSettingsId = array.hasValue(Styleable.FontFamilyFont_fontVariationSettings)
        ? Styleable.FontFamilyFont_fontVariationSettings : Styleable.FontFamilyFont_android_fontVariationSettings;
    String variationSettings = array.getString(variationSettingsId);
    int ttcIndex = array.getInt(ttcIndexId, 0);
    int valueFont = array.hasValue(Styleable.FontFamilyFont_font)
        ? Styleable.FontFamilyFont_font : Styleable.FontFamilyFont_android_font;
    // The font attribute is read twice: as a resource id, which is 0 when it is not a reference,
    // and as its string value.
    int resourceId = array.getResourceId(valueFont, 0);
    String filename = array.getString(valueFont);
    array.recycle();

    // Consumes any children so the parser rests on this font's end tag, ready for the caller's
    // loop.
    while (parser.next() != XmlPullParser.END_TAG) {
      skipElement(parser);
    }
    return new FontFile(filename, weight, isItalic, variationSettings, ttcIndex, resourceId);
  }

  /**
   * Returns the TypedValue type code of one entry. TypedArray.getType exists from API 21; older
   * releases read the full TypedValue instead.
   */
  private static int getAttributeType(TypedArray array, int attr) {
    if (android.os.Build.VERSION.SDK_INT >= 21) {
      return array.getType(attr);
    } else {
      TypedValue value = new TypedValue();
      array.getValue(attr, value);
      return value.type;
    }
  }

  /**
   * Reads the certificates of a font provider.
   *
   * The resource is either an array of string array resources, one per certificate set,
   * or a single string array resource holding one certificate set.
   */
  public static List<List<byte[]>> loadCertificates(
      Resources resources, @androidx.annotation.ArrayRes int certificatesId) {
    // Id 0 means no certificates attribute was given, so an empty list is returned without
    // touching resources.
    if (certificatesId == 0) {
      return Collections.emptyList();
    }
    TypedArray array = resources.obtainTypedArray(certificatesId);
    try {
      if (array.length() == 0) {
        return Collections.emptyList();
      }
      List<List<byte[]>> result = new ArrayList<>();
      // The type of the first entry decides the layout. For example, entries [@array/a, @array/b]
      // give two lists, while plain strings ["x", "y"] give one list of two decoded certificates.
      int firstType = getAttributeType(array, 0);
      if (firstType == TypedValue.TYPE_REFERENCE) {
        for (int i = 0; i < array.length(); i++) {
          int certificateId = array.getResourceId(i, 0);
          // Entries that are not references read as 0 and are skipped, so the result can be
          // shorter than the array.
          if (certificateId != 0) {
            result.add(
                decodeCertificates(resources.getStringArray(certificateId)));
          }
        }
      } else {
        result.add(decodeCertificates(resources.getStringArray(certificatesId)));
      }
      return result;
    } finally {
      // The finally block recycles the array on every path, including the early empty return.
      array.recycle();
    }
  }

  /**
   * Decodes a set of certificates, each given as a base64 encoded string.
   */
  private static List<byte[]> decodeCertificates(String[] certificates) {
    List<byte[]> result = new ArrayList<>();
    for (String certificate : certificates) {
      // Base64.decode throws IllegalArgumentException on malformed input, and nothing here catches
      // it.
      byte[] byteArray = Base64.decode(certificate, Base64.DEFAULT);
      result.add(byteArray);
    }
    return  result;
  }

  private static void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
    // Expects the parser to be on a start tag. Depth counts open elements, so <a><b/></a> goes 1,
    // 2, 1, 0 and the loop ends right after a's end tag.
    int depth = 1;
    while (depth > 0) {
      int type = parser.next();
      if (type == XmlPullParser.START_TAG) {
        depth++;
      } else if (type == XmlPullParser.END_TAG) {
        depth--;
      }
    }
  }
}
