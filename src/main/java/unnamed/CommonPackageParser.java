package unnamed;

import android.content.res.AssetManager;
import android.util.Xml;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.utils.DebugStrings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a StickerPackage from a package XML read from FileStore or from the app assets.
 */
public class CommonPackageParser extends ProductXmlParser<StickerPackage> {

    private static final String TAG = "CommonPackageParser";

    /**
     * A flag to indicate when all package data has been parsed
     */
    private boolean done = false;

    /**
     * Parse a package XML from a file and create a StickerPackage.
     *
     * @param packageFilePath the package to be parsed.
     * @return a newly instantiated StickerPackage, or <code>null</code> if the package file does not exist.
     * @throws IOException if the package file could not be read.
     */
    @Override
    public StickerPackage createProduct(FileStorePath packageFilePath)
            throws XmlPullParserException, IOException {
        UiLog.debug(TAG, "parse. packageFilePath=" + DebugStrings.fileStorePathToString(
                packageFilePath));

        // A missing file gives null instead of an exception, so callers must check the result.
        if (!FileStore.exists(packageFilePath)) {
            UiLog.warnMessage(TAG, "parse | Package file does not exist");
            return null;
        }

        // The stream is closed by parseStream.
        InputStream is = new FileStoreInputStream(packageFilePath);
        return parseStream(is);
    }

    /**
     * Parse a package XML file from the assets folder and create a StickerPackage.
     *
     * @param assetFolderPath  Assets sub folder for the package
     * @param packageFileName  Package xml file name to be loaded
     * @return a newly instantiated StickerPackage.
     * @throws IOException if the package file could not be opened.
     */
    @Override
    public StickerPackage createProductFor(final String assetFolderPath,
            final String packageFileName) throws XmlPullParserException, IOException {

        UiLog.debug(TAG, "parse. packageFolder=" + assetFolderPath + "; packageFilename=" +
                packageFileName);
        assetPathPrefix = assetFolderPath;
        // Adds a trailing separator, so "stickers" and "pack.xml" become "stickers/pack.xml".
        if (!assetFolderPath.endsWith(File.separator)) {
            assetPathPrefix += File.separator;
        }
        final AssetManager assetManager = COMLibApp.getContext().getAssets();
        // Unlike createProduct, a missing asset is not checked first; open throws IOException.
        final StickerPackage rz = parseStream(
                assetManager.open(assetPathPrefix + packageFileName));
        // Packages loaded from assets are always available, unlocked, preloaded and mandatory.
        rz.setAvailable(true);
        rz.setLocked(false);
        rz.setPreloaded(true);
        rz.setMandatory(true);
        return rz;
    }

    /**
     * Creates a StickerPackage using an InputStream for the package file. The stream is closed afterwards.
     *
     * @param is the input stream used to read the package file.
     * @return a newly instantiated StickerPackage.
     */
    private StickerPackage parseStream(InputStream is)
            throws XmlPullParserException, IOException {

        StickerPackage rz = new StickerPackage();
        try {
            // The flag lives on the instance, so it is reset for every parse.
            done = false;
            XmlPullParser parser = Xml.newPullParser();

            // With namespaces off, getName returns tag names as written, prefixes included.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(is, null);

            // Moves to the root start tag. The loop calls next() before each element, so the root
            // start tag never reaches parseElement.
            parser.nextTag();
            while (!done) {
                parser.next();
                parseElement(parser, rz);
            }

        } finally {
            // Closes the stream even when parsing throws.
            is.close();
        }
        return rz;
    }

    /**
     * Handles the current event of the given XmlPullParser; the closing "package" tag ends the parsing.
     */
    @Override
    protected boolean parseElement(XmlPullParser parser, StickerPackage rz)
            throws XmlPullParserException, IOException {
        // Only start and end tags are handled; text and other events return false without reaching
        // the superclass.
        switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
                super.parseElement(parser, rz);
                break;

            case XmlPullParser.END_TAG:
                // The closing package tag ends the loop and is not passed to the superclass.
                if ("package".equals(parser.getName())) {
                    done = true;
                } else {
                    super.parseElement(parser, rz);
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
