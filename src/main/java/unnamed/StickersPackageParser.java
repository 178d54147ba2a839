/*
 * Builds a StickerSet from a package XML file in the file store or in the app's assets, returning
 * null when the file is missing or malformed or yields no usable sticker. Both entry points check
 * the XML first. parseStream then walks the events and hands each one to parseElement, which sends
 * the stickers list to parseStickers and parseSticker and every other tag to the base parser. The
 * packageEnded field, set on the closing package tag, is the state that stops the walk.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Xml;

import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.XmlPullParserUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a sticker package file (type STICKERS), the sibling of SelfieStickersPackageParser: the
 * common package elements, then a "stickers" list of "sticker" elements, each with its name (its
 * id in the package), "preview" and "v0" (the sticker image) paths.
 */
public class StickersPackageParser extends ProductXmlParser<StickerSet> {

    private static final String TAG = "StickersPackageParser";

    /**
     * Set by parseElement on the closing package tag and reset at the start of each parseStream,
     * so a later parse by the same instance starts afresh.
     */
    private boolean packageEnded = false;

    @Override
    protected boolean parseElement(XmlPullParser parser, StickerSet productPackage) throws XmlPullParserException, IOException {
        switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
                // The whole list is consumed before this returns, so the base parser never sees
                // the sticker children.
                if ("stickers".equals(parser.getName())) {
                    parseStickers(parser, productPackage);
                } else {
                    super.parseElement(parser, productPackage);
                }
                return true;

            case XmlPullParser.END_TAG:
                if ("package".equals(parser.getName())) {
                    packageEnded = true;
                } else {
                    super.parseElement(parser, productPackage);
                }
                return true;

            // Text and other non-tag events are left unhandled and reported as false.
            default:
                return false;
        }
    }

    private void parseStickers(XmlPullParser parser, StickerSet stickerSet) throws XmlPullParserException, IOException {
        for (; ; ) {
            // Each pass advances first, so the stickers start tag is not read again; tags other
            // than sticker inside the list are skipped.
            parser.next();
            int type = parser.getEventType();
            if (type == XmlPullParser.START_TAG && "sticker".equals(parser.getName())) {
                parseSticker(parser, stickerSet);
            } else if (type == XmlPullParser.END_TAG && "stickers".equals(parser.getName())) {
                return;
            } else if (type == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }

    private void parseSticker(XmlPullParser parser, StickerSet stickerSet) throws XmlPullParserException, IOException {
        // The package id is taken from the set as it stands when the sticker starts, that is,
        // whatever the base parser has read before the stickers list.
        Sticker sticker = new Sticker(stickerSet.getPackageId());
        for (; ; ) {
            parser.next();
            int type = parser.getEventType();
            if (type == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("name".equals(tag)) {
                    // The name doubles as the sticker's id inside its package, the local id that
                    // StickerHistory joins with the package id.
                    String name = XmlPullParserUtils.readText(parser);
                    sticker.setId(name);
                    sticker.setName(name);
                } else if ("preview".equals(tag)) {
                    sticker.setPreviewPath(parseFilePath(parser));
                } else if ("v0".equals(tag)) {
                    sticker.setStickerPath(parseFilePath(parser));
                }
            } else if (type == XmlPullParser.END_TAG && "sticker".equals(parser.getName())) {
                // A sticker without a v0 image is logged and dropped even if it has a preview; one
                // cut off by the document end is dropped without a log.
                if (sticker.getStickerPath() == null) {
                    UiLog.warnMessage(TAG, "parseSticker | Invalid sticker. | sticker=" + sticker.getId());
                } else {
                    stickerSet.getStickers().add(sticker);
                }
                return;
            } else if (type == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }

    @Override
    public StickerPackage createProduct(FileStorePath packageFilePath) throws XmlPullParserException, IOException {
        if (!FileStore.exists(packageFilePath)) {
            UiLog.warnMessage(TAG, "parse | Package file does not exist.");
            return null;
        }
        // Parsing opens a second stream of its own rather than reusing the one given to the check.
        if (!AppUtils.isValidXml(new FileStoreInputStream(packageFilePath))) {
            UiLog.errorMessage(TAG, "parse. Malformed XML file");
            return null;
        }
        StickerSet productPackage = parseStream(new FileStoreInputStream(packageFilePath));
        // A package whose stickers were all dropped counts as invalid too.
        if (productPackage.getStickers().isEmpty()) {
            UiLog.errorMessage(TAG, "parse. Invalid package (no stickers available)");
            return null;
        }
        return productPackage;
    }

    @Override
    public StickerPackage createProductFor(String assetsFolder, String packageFileName) throws XmlPullParserException, IOException {
        // The prefix always ends in the separator: stickers becomes stickers/, while stickers/
        // stays as it is.
        assetPathPrefix = assetsFolder.endsWith(File.separator) ? assetsFolder : assetsFolder + File.separator;
        AssetManager assetManager = COMLibApp.getContext().getAssets();
        if (!AppUtils.isValidXml(assetManager.open(assetPathPrefix + packageFileName))) {
            UiLog.errorMessage(TAG, "parse. Malformed XML file");
            return null;
        }
        StickerSet productPackage = parseStream(assetManager.open(assetPathPrefix + packageFileName));
        if (productPackage.getStickers().isEmpty()) {
            UiLog.errorMessage(TAG, "parse. Invalid package (no stickers available)");
            return null;
        }
        // Only packages read from the assets get these flags; createProduct leaves them as a new
        // set has them.
        productPackage.setAvailable(true);
        productPackage.setLocked(false);
        productPackage.setPreloaded(true);
        productPackage.setMandatory(true);
        return productPackage;
    }

    private StickerSet parseStream(InputStream packageInputStream) throws XmlPullParserException, IOException {
        StickerSet productPackage = new StickerSet();
        try {
            packageEnded = false;
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(packageInputStream, null);
            // nextTag moves to the root start tag, and the loop advances before each parseElement
            // call, so the root itself is never dispatched.
            parser.nextTag();
            while (!packageEnded && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                parser.next();
                parseElement(parser, productPackage);
            }
        } finally {
            // Runs even when parsing throws.
            packageInputStream.close();
        }
        return productPackage;
    }
}
