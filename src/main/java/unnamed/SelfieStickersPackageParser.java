/*
 * Parses a selfie sticker package XML, read from the file store or from app assets, into a
 * SelfiePackage. parseStream resets packageEnded and feeds each pull event to parseElement until
 * the closing package tag sets it. parseElement sends a selfie_stickers element to
 * parseSelfieStickers, which sends each selfie_sticker to parseSelfieSticker; all other tags go to
 * the superclass parser. Both entry points return null when the file is missing, when the XML
 * fails the validity check, or when no usable sticker was found. packageEnded is per-instance
 * state shared by parseStream and parseElement, so one instance must not parse two streams at
 * once.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Xml;

import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.XmlPullParserUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SelfieStickersPackageParser extends ProductXmlParser<SelfiePackage> {

    /* Class tag */
    private static final String TAG = "SelfieStickersPackageParser";

    // The package has been completely parsed
    private boolean packageEnded = false;

    /**
     * Returns true for any start or end tag and false for other events such as text; parseStream
     * ignores the result and relies on packageEnded instead.
     */
    @Override
    protected boolean parseElement(XmlPullParser parser, SelfiePackage productPackage) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        String element;
        switch (eventType) {
            case XmlPullParser.START_TAG:
                // Opening tag (e.g. <selfie_stickers>)
                element = parser.getName();
                // The whole selfie_stickers block, including its nested tags, is consumed here, so
                // the superclass never sees the sticker children.
                if ("selfie_stickers".equals(element)) {
                    parseSelfieStickers(parser, productPackage);
                } else {
                    super.parseElement(parser, productPackage);
                }
                return true;

            case XmlPullParser.END_TAG:
                // Closing tag (e.g. </package>)
                element = parser.getName();
                // Only the package end tag stops the parseStream loop; end tags of other elements
                // are passed on to the superclass.
                if ("package".equals(element)) {
                    packageEnded = true;
                } else {
                    super.parseElement(parser, productPackage);
                }
                return true;

            default:
                break;
        }
        return false;
    }

    private void parseSelfieStickers(XmlPullParser parser, SelfiePackage selfiePackage) throws XmlPullParserException, IOException {
        int type;
        String tag;

        // The only exit is the selfie_stickers end tag; any child other than selfie_sticker is
        // stepped over one event at a time.
        for (; ; ) {
            parser.next();

            type = parser.getEventType();

            switch (type) {
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    if ("selfie_sticker".equals(tag)) {
                        // parseSelfieSticker reads up to and including its own end tag, so this
                        // loop continues after that sticker.
                        parseSelfieSticker(parser, selfiePackage);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    /* Check if this is the stickers list's closing element */
                    tag = parser.getName();
                    if ("selfie_stickers".equals(tag)) {
                        return;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void parseSelfieSticker(XmlPullParser parser, SelfiePackage selfiePackage) throws XmlPullParserException, IOException {
        int type;
        String tag;

        // Each sticker carries its package id from the start, before any child tag is read.
        Sticker selfieSticker = new SelfieSticker(selfiePackage.getPackageId());

        for (; ; ) {
            parser.next();

            type = parser.getEventType();

            switch (type) {
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    if ("name".equals(tag)) {
                        String name = XmlPullParserUtils.readText(parser);
                        // Remove the trailing "_" from sticker name
                        while (name.endsWith("_")) {
                            name = name.substring(0, name.length() - 1);
                        }
                        selfieSticker.setName(name);
                    } else if ("preview".equals(tag)) {
                        FileStorePath previewPath = parseFilePath(parser);
                        selfieSticker.setPreviewPath(previewPath);
                    } else if ("protection".equals(tag)) {
                        boolean protect = XmlPullParserUtils.parseBoolean(parser);
                        selfieSticker.setProtected(protect);
                    } else if ("v0".equals(tag)) {
                        // Without a v0 path the sticker is rejected at its closing tag, since
                        // stickerPath is the only field checked there.
                        FileStorePath stickerPath = parseFilePath(parser);
                        selfieSticker.setStickerPath(stickerPath);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    /* Check if this is the current sticker's closing element */
                    tag = parser.getName();
                    if ("selfie_sticker".equals(tag)) {
                        // Check if sticker is valid
                        if (selfieSticker.getStickerPath() == null) {
                            UiLog.warnMessage(TAG, "parseSelfieSticker | Invalid selfie sticker. | selfieSticker="
                                    + selfieSticker);
                        } else {
                            ((List) selfiePackage.getStickers()).add(selfieSticker);
                        }
                        return;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public StickerPackage createProduct(FileStorePath packageFilePath) throws XmlPullParserException, IOException {
        UiLog.debug(TAG, "parse. packageFilePath=" + DebugStrings.fileStorePathToString(packageFilePath));

        // A missing file yields null rather than an exception.
        if (!FileStore.exists(packageFilePath)) {
            UiLog.warnMessage(TAG, "parse | Package file does not exist.");
            return null;
        }

        SelfiePackage productPackage = null;

        // The validity check consumes its own stream, so a second stream is opened for the real
        // parse.
        if (!AppUtils.isValidXml(new FileStoreInputStream(packageFilePath))) {
            UiLog.errorMessage(TAG, "parse. Malformed XML file");
            return null;
        }

        productPackage = (SelfiePackage) parseStream(new FileStoreInputStream(packageFilePath));

        // A package whose every sticker was rejected, or that had none, is treated as a failure.
        if (productPackage.getStickers().isEmpty()) {
            UiLog.errorMessage(TAG, "parse. Invalid package (no selfie stickers available)");
            return null;
        }

        return productPackage;
    }

    @Override
    public StickerPackage createProductFor(String assetsFolder, String packageFileName) throws XmlPullParserException,
            IOException {
        UiLog.debug(TAG, "parse. packageFolder=" + assetsFolder + "; packageFilename=" + packageFileName);

        // Reset assetPathPrefix for the parsing of a new package
        assetPathPrefix = assetsFolder.endsWith(File.separator) ? assetsFolder : assetsFolder + File.separator;

        AssetManager assetManager = COMLibApp.getContext().getAssets();
        InputStream assetStream = null;
        SelfiePackage productPackage = null;

        assetStream = assetManager.open(assetPathPrefix + packageFileName);

        if (!AppUtils.isValidXml(assetStream)) {
            UiLog.errorMessage(TAG, "parse. Malformed XML file");
            return null;
        }

        // Reopened because the first stream was already read to the end by the validity check.
        assetStream = assetManager.open(assetPathPrefix + packageFileName);
        productPackage = (SelfiePackage) parseStream(assetStream);

        if (productPackage.getStickers().isEmpty()) {
            UiLog.errorMessage(TAG, "parse. Invalid package (no selfie stickers available)");
            return null;
        }

        // Force preloaded state
        productPackage.setAvailable(true);
        // createProduct leaves these four flags untouched; only packages loaded from assets are
        // forced to this state.
        productPackage.setLocked(false);
        productPackage.setPreloaded(true);
        productPackage.setMandatory(true);
        return productPackage;
    }

    /**
     * Return a new package, parsing an XML stream.
     */
    private StickerPackage parseStream(InputStream packageInputStream) throws XmlPullParserException, IOException {
        // A new package is built for each stream, so no results carry over between parses.
        SelfiePackage productPackage = new SelfiePackage();
        try {
            // Reset the tag
            packageEnded = false;

            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(packageInputStream, null);

            // nextTag moves onto the root start tag, and the loop calls next before each
            // parseElement, so the root start tag itself never reaches parseElement.
            parser.nextTag();
            while (!packageEnded) {
                parser.next();
                parseElement(parser, productPackage);
            }
        } finally {
            // Closed in finally, so the stream is released even when parsing throws.
            packageInputStream.close();
        }

        return productPackage;
    }
}
