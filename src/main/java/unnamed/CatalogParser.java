/*
 * Reads a sticker catalogue XML from file storage into a StickerCatalog. parseCatalogFile opens
 * the file once only to check that it is well formed, returning null if not, then opens it again
 * and passes the stream to parseStream. parseStream sets up a pull parser with namespaces off and
 * closes the stream in every case. parseCatalogue walks events until its own end tag and hands
 * name, description and package children to their readers. Packages whose type is missing or
 * unrecognised are dropped.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.dortatra.wcl.sdk.filestore.FileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.XmlPullParserUtils;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class responsible for parsing the sticker catalog.
 */
public abstract class CatalogParser {

    /**
     * With a null namespace, require and getAttributeValue match plain names, which fits namespace
     * processing being turned off in parseStream.
     */
    private static final String NAMESPACE = null;

    /**
     * Parses the catalogue xml file.
     *
     * @param catalogFilePath The {@link FileStorePath} to catalog.xml file.
     * @return an object of type {@link StickerCatalog}. <code>null</code> otherwise.
     */
    public static StickerCatalog parseCatalogFile(FileStorePath catalogFilePath) throws XmlPullParserException, IOException {
        UiLog.debug("CatalogParser", "parse. catalogFilePath=" + DebugStrings.fileStorePathToString(catalogFilePath));

        // Make sure the XML structure is valid
        if (!AppUtils.isValidXml(new FileStoreInputStream(catalogFilePath))) {
            UiLog.errorMessage("CatalogParser", "parse. Malformed XML file");
            return null;
        }

        // The validation pass has already read the first stream, so parsing opens a new one on the
        // same path.
        FileStoreInputStream fileStoreInputStream = new FileStoreInputStream(catalogFilePath);
        return parseStream(fileStoreInputStream);
    }

    /**
     * Parses a single package info element
     */
    private static void parsePackage(XmlPullParser parser, StickerCatalog catalogue) throws XmlPullParserException, IOException {
        // These defaults stand when a child element is absent. An UNKNOWN type at the closing tag
        // discards the whole package.
        String packageId = null;
        boolean isFeatured = false;
        boolean isPreloaded = false;
        boolean isHidden = false;
        String packageName = null;
        String url = null;
        int version = -1;
        StickerPackage.PackageType packageType = StickerPackage.PackageType.UNKNOWN;

        while (true) {
            parser.next();
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    String fieldName = parser.getName();

                    if (fieldName.equals("id")) {
                        packageId = XmlPullParserUtils.readText(parser);
                    } else if (fieldName.equals("featured")) {
                        isFeatured = XmlPullParserUtils.parseBoolean(parser);
                    } else if (fieldName.equals("name")) {
                        packageName = XmlPullParserUtils.readText(parser);
                    } else if (fieldName.equals("preloaded")) {
                        isPreloaded = XmlPullParserUtils.parseBoolean(parser);
                    } else if (fieldName.equals("hidden")) {
                        isHidden = XmlPullParserUtils.parseBoolean(parser);
                    } else if (fieldName.equals("type")) {
                        String type = XmlPullParserUtils.readText(parser);
                        // Type strings the enum does not support map to UNKNOWN. They are logged
                        // here, and the package is later discarded.
                        packageType = StickerPackage.PackageType.parseType(type);
                        if (packageType == StickerPackage.PackageType.UNKNOWN) {
                            UiLog.warnMessage("CatalogParser", "parsePackage | Unsupported package. type=" + type);
                        }
                    } else if (fieldName.equals("url")) {
                        url = XmlPullParserUtils.readText(parser);
                    } else if (fieldName.equals("version")) {
                        version = XmlPullParserUtils.parseInt(parser);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // End tags of child elements such as id or name reach this case and are
                    // skipped. Only the package end tag builds the package and returns.
                    if (!"package".equals(parser.getName())) {
                        break;
                    }

                    // Type is mandatory, if not found discard package
                    if (packageType == StickerPackage.PackageType.UNKNOWN) {
                        return;
                    }

                    // Create package based on type
                    StickerPackage packageInfo = PackageFactory.create(packageType);
                    // The factory may return null for a type, and the package is then not added.
                    if (packageInfo != null) {
                        packageInfo.setPackageId(packageId);
                        // The featured flag is stored as the package's enabled state.
                        packageInfo.setEnabled(isFeatured);
                        // The name element is stored as the dependencies' default value, not on
                        // the package itself.
                        packageInfo.getDependencies().setDefault(packageName);
                        packageInfo.setPreloaded(isPreloaded);
                        packageInfo.setHidden(isHidden);
                        packageInfo.setUrl(url);
                        packageInfo.setVersion(version);

                        catalogue.getPackages().add(packageInfo);
                    }

                    // Returning leaves the parser on the package end tag, so parseCatalogue's next
                    // call moves on to the following sibling.
                    return;
            }
        }
    }

    /**
     * Parses the catalogue xml file.
     *
     * @param in The {@link InputStream}.
     * @return an object of type {@link StickerCatalog}.
     */
    private static StickerCatalog parseStream(InputStream in) throws XmlPullParserException, IOException {
        StickerCatalog catalog;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the document.
            parser.setInput(in, null);
            // nextTag skips the prolog to the root start tag. parseCatalogue then requires that
            // tag to be catalogue, otherwise an XmlPullParserException is thrown.
            parser.nextTag();
            catalog = parseCatalogue(parser);

            UiLog.debug("CatalogParser", "parse. Parse completed. catalog=" + catalog);
        } finally {
            // The stream is closed even when parsing throws, and the exception still reaches the
            // caller.
            in.close();
        }

        return catalog;
    }

    /**
     * Parses the catalogue XML.
     *
     * @param parser The {@link XmlPullParser} object.
     * @return the {@link StickerCatalog} object
     */
    private static StickerCatalog parseCatalogue(XmlPullParser parser) throws XmlPullParserException, IOException {
        StickerCatalog catalogue = new StickerCatalog();

        parser.require(XmlPullParser.START_TAG, NAMESPACE, "catalogue");

        while (true) {
            parser.next();
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equals("name")) {
                        catalogue.setName(XmlPullParserUtils.readText(parser));
                    } else if (name.equals("description")) {
                        parseDescription(parser, catalogue);
                    } else if (name.equals("package")) {
                        parsePackage(parser, catalogue);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // Only the catalogue's own end tag ends the loop. End tags of its children
                    // fall through and the loop continues.
                    if ("catalogue".equals(parser.getName())) {
                        return catalogue; // Return catalogue
                    }
                    break;
            }
        }
    }

    /**
     * Parses a description element and stores it by its language.
     */
    private static void parseDescription(XmlPullParser parser, StickerCatalog catalogue) throws XmlPullParserException, IOException {
        // The lang attribute is read before readText, while the parser is still on the start tag
        // where attributes are available.
        String locale = parser.getAttributeValue(NAMESPACE, "lang");
        String description = XmlPullParserUtils.readText(parser);

        // A description with an empty or missing lang, or empty text, is not stored.
        if (!TextUtils.isEmpty(locale) && !TextUtils.isEmpty(description)) {
            catalogue.getDescriptions().put(locale, description);
        }
    }
}
