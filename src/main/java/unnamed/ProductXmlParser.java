/*
 * Abstract base for parsers that fill a StickerPackage-derived product from a product XML
 * document. A subclass drives the XmlPullParser and hands events to parseElement, which recognises
 * a fixed set of element names. For each one it either stores the element's text on the product or
 * delegates to a private loop that consumes a nested block (titles, descriptions, vendor,
 * category) up to its closing tag. Elements it does not know are reported by a false return, so
 * the subclass can handle them. File path elements go through parseFilePath, which turns bare
 * names into assets under assetPathPrefix.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.asset.FileStoreAsset;
import com.calmetra.wmc.utils.XmlPullParserUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base parser that reads the common product elements of a product xml document
 * into a {@link StickerPackage}.
 */
public abstract class ProductXmlParser<T extends StickerPackage> {

    /**
     * Always null, so the lang lookups below match the attribute by name without checking its
     * namespace.
     */
    private final String namespace = null;
    /**
     * Prepended to file path text that has no '/'; subclasses may set it before parsing.
     */
    protected String assetPathPrefix = "";

    /**
     * default constructor
     */
    public ProductXmlParser() {

    }

    /**
     * Create a product object from the given file.
     */
    public abstract StickerPackage createProduct(FileStorePath input) throws XmlPullParserException, IOException;

    public abstract StickerPackage createProductFor(String version, String input) throws XmlPullParserException, IOException;

    /**
     * Parses the element the parser is currently positioned at into the product.
     *
     * @param parser parser that returns the parse events for the document
     * @param product object for storing the document contents
     * @return true if the element was recognised and handled
     */
    protected boolean parseElement(final XmlPullParser parser, final T product)
            throws XmlPullParserException, IOException {
        // Only start tags carry an element name to dispatch on; text, end tags and other events
        // return false and leave the product untouched.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            return false;
        }

        final String name = parser.getName();
        if ("titles".equals(name)) {
            parseTitles(parser, product);
        } else if ("category".equals(name)) {
            parseCategories(parser, product);
        } else if ("id".equals(name)) {
            product.setPackageId(XmlPullParserUtils.readText(parser));
        } else if ("url".equals(name)) {
            product.setUrl(XmlPullParserUtils.readText(parser));
        } else if ("price".equals(name)) {
            // A parsed price below 0 aborts the whole parse with an exception; exactly 0 sets
            // mandatory to true and any positive price sets it to false, so 0 gives true and 1.5
            // gives false.
            final float price = XmlPullParserUtils.parseFloat(parser);
            if (price < 0) {
                throw new XmlPullParserException("Invalid price: " + price);
            }
            product.setMandatory(price == 0);
        } else if ("vendor".equals(name)) {
            parseVendor(parser, product);
        } else if ("inAppProductId".equals(name)) {
            product.setName(XmlPullParserUtils.readText(parser));
        } else if ("thumb_normal".equals(name)) {
            product.setLocalPath(parseFilePath(parser));
        } else if ("thumb_active".equals(name)) {
            product.setDownloadPath(parseFilePath(parser));
        } else if ("thumb_store".equals(name)) {
            product.setExtractPath(parseFilePath(parser));
        } else if ("version".equals(name)) {
            product.setVersion(XmlPullParserUtils.parseInt(parser));
        } else if ("expiry".equals(name)) {
            product.setSizeBytes(XmlPullParserUtils.parseDate(parser, StickerPackage.dateFormat));
        } else if ("mandatoryUpdate".equals(name)) {
            product.setUpdatable(XmlPullParserUtils.parseBoolean(parser));
        } else if ("block".equals(name)) {
            product.setLocked(XmlPullParserUtils.parseBoolean(parser));
        } else if ("descriptions".equals(name)) {
            parseDescriptions(parser, product);
        } else if ("availability".equals(name)) {
            product.setAvailable(XmlPullParserUtils.parseBoolean(parser));
        } else if ("featured".equals(name)) {
            product.setEnabled(XmlPullParserUtils.parseBoolean(parser));
        } else if("preloaded".equals(name)) {
            product.setPreloaded(XmlPullParserUtils.parseBoolean(parser));
        } else if("hidden".equals(name)) {
            product.setHidden(XmlPullParserUtils.parseBoolean(parser));
        } else if("featuredImage".equals(name)) {
            product.setThumbnailPath(parseFilePath(parser));
        } else {
            // Unknown elements are not consumed, so the caller still finds the parser on the same
            // start tag.
            return false;
        }

        return true;
    }

    /**
     * Parses the localised <i>title</i> records of the <i>titles</i> element
     * and populates the target with this data.
     */
    private void parseTitles(final XmlPullParser parser, final StickerPackage product)
            throws XmlPullParserException, IOException {
        // Reads events until the closing titles tag. lang is taken before readText is called,
        // while the parser is known to be on the start tag that carries it; title elements without
        // a non-empty lang and text are skipped, and the rest are put into getDependencies keyed
        // by language.
        while (true) {
            parser.next();

            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("title".equals(parser.getName())) {
                        final String lang = parser.getAttributeValue(namespace, "lang");
                        final String text = XmlPullParserUtils.readText(parser);
                        if(TextUtils.isEmpty(lang) || TextUtils.isEmpty(text)) {
                            // continue restarts the while loop, not the switch, so the incomplete
                            // entry is simply dropped.
                            continue;
                        }
                        product.getDependencies().put(lang, text);
                    }

                    break;

                case XmlPullParser.END_TAG:
                    // Only the closing titles tag ends the loop; end tags of the inner title
                    // elements fall through to break and reading goes on.
                    if ("titles".equals(parser.getName())) {
                        // No more localised titles
                        return;
                    }

                    break;
            }
        }
    }

    /**
     * Parses the localised <i>description</i> records of the <i>descriptions</i> element.
     */
    private void parseDescriptions(final XmlPullParser parser, final StickerPackage product)
            throws XmlPullParserException, IOException {
        // Same loop shape as parseTitles, but it stores into getOptionalDependencies instead.
        while (true) {
            parser.next();

            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("description".equals(parser.getName())) {
                        final String lang = parser.getAttributeValue(namespace, "lang");
                        final String text = XmlPullParserUtils.readText(parser);
                        if (TextUtils.isEmpty(lang) || TextUtils.isEmpty(text)) {
                            continue;
                        }
                        product.getOptionalDependencies().put(lang, text);
                    }

                    break;

                case XmlPullParser.END_TAG:
                    if ("descriptions".equals(parser.getName())) {
                        // No more localised description
                        return;
                    }

                    break;
            }
        }
    }

    private void parseVendor(XmlPullParser parser, StickerPackage product) throws IOException, XmlPullParserException {
        while (true) {
            parser.next();
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    final String name = parser.getName();
                    if (name.equals("id")) {
                        product.setDescription(XmlPullParserUtils.readText(parser));
                        break;
                    }

                    if (name.equals("name")) {
                        product.setReleaseNotes(XmlPullParserUtils.readText(parser));
                        break;
                    }

                    if (name.equals("url")) {
                        product.setCopyright(XmlPullParserUtils.readText(parser));
                        break;
                    }

                    // Other child elements of vendor are passed over without reading their text.
                    break;

                case XmlPullParser.END_TAG:
                    if ("vendor".equals(parser.getName())) {
                        // No more vendor tags
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Parses the content of the <i>category</i> element into the product.
     *
     * @param parser the parser
     */
    private void parseCategories(final XmlPullParser parser, final StickerPackage product)
            throws XmlPullParserException, IOException {
        // Within category, subcategory text becomes the label and type text is converted with
        // PackageType.parseType; other children are passed over until the closing category tag.
        while (true) {
            parser.next();

            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG: {
                    final String name = parser.getName();
                    if ("subcategory".equals(name)) {
                        final String label = XmlPullParserUtils.readText(parser);
                        product.setLabel(label);
                    } else if ("type".equals(name)) {
                        final String link = XmlPullParserUtils.readText(parser);
                        product.setType(StickerPackage.PackageType.parseType(link));
                    }

                    break;
                }

                case XmlPullParser.END_TAG:
                    if ("category".equals(parser.getName())) {
                        // No more categories
                        return;
                    }

                    break;
            }
        }
    }

    /**
     * Turns the contents of the file path elements {@code parser} is at into an object.
     * Text without a '/' is resolved as an asset below {@link #assetPathPrefix}.
     */
    protected FileStorePath parseFilePath(final XmlPullParser parser) throws IOException, XmlPullParserException {
        final String text = XmlPullParserUtils.readText(parser);
        // Empty text still yields a path object with the ORIGINAL view rather than null.
        if (TextUtils.isEmpty(text)) {
            return new FileStorePath("", FileStorePath.View.ORIGINAL);
        }

        // Text containing a '/' anywhere, such as "images/a.png", is taken as a full path; a bare
        // name such as "a.png" becomes the asset assetPathPrefix + "a.png".
        if (text.lastIndexOf('/') != -1) {
            return new FileStorePath(text, FileStorePath.View.ORIGINAL);
        }

        return FileStoreAsset.create(assetPathPrefix + text);
    }
}
