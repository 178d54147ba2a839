package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.IOException;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser factory. Use this to obtain an instance of the appropriate parser depending on the package folder or package file.
 */

public abstract class PackageParserFactory {
    /**
     * Matched with find(), so the suffix can appear anywhere in the name. For example,
     * "a.stickers.old" also matches.
     */
    private static final java.util.regex.Pattern stickersPattern = Pattern.compile("(.*)\\.stickers");

    private static final java.util.regex.Pattern selfieStickersPattern = Pattern.compile("(.*)\\.selfiestickers");

    /**
     * Make a parser for the package at the given path.
     * <p/>
     * Handles stickers and selfie stickers packages.
     *
     * @param packageFilePath the package file path
     * @return the parser, or null if the file is missing, invalid or of an unsupported type
     */
    public static ProductXmlParser<? extends StickerPackage> parserForPath(
            FileStorePath packageFilePath) {
        if (!FileStore.exists(packageFilePath)) {
            return null;
        }

        StickerPackage basePackage;
        // The base parse only supplies the package type. A new parser is returned, which still has
        // to parse the package itself.
        CommonPackageParser commonPackageParser = new CommonPackageParser();
        try {
            basePackage = commonPackageParser.createProduct(packageFilePath);
            if (basePackage == null) {
                UiLog.warnMessage("PackageParserFactory", "makeParser | Invalid package for | packageFilePath="
                        + packageFilePath);
                return null;
            }
        } catch (XmlPullParserException e) {
            UiLog.errorMessage("PackageParserFactory",
                    "Failed parsing the package's base data: " + e.getLocalizedMessage());
            return null;
        } catch (IOException e) {
            UiLog.errorMessage("PackageParserFactory",
                    "Failed parsing the package's base data: " + e.getLocalizedMessage());
            return null;
        }

        // Only the two sticker types map to a parser. Any other type is logged and yields null.
        switch (basePackage.getType()) {
            case STICKERS:
                return new StickersPackageParser();
            case SELFIE_STICKERS:
                return new SelfieStickersPackageParser();
            default:
                UiLog.warnMessage("PackageParserFactory",
                        "packageFilePath | Unsupported package type. | type=" +
                                basePackage.getType());
                return null;
        }
    }

    /**
     * Make a parser for the given package type.
     * <p/>
     * Handles stickers and selfie stickers packages.
     *
     * @param packageType the package type
     * @return the parser, or null if the type is not supported
     */
    public static ProductXmlParser<? extends StickerPackage> parserForType(
            StickerPackage.PackageType packageType) {
        // Switching on a null packageType throws NullPointerException instead of reaching the
        // default branch.
        switch (packageType) {
            case STICKERS:
                return new StickersPackageParser();
            case SELFIE_STICKERS:
                return new SelfieStickersPackageParser();
            default:
                UiLog.warnMessage("PackageParserFactory",
                        "makeParser | Unsupported package type. | type=" +
                                packageType);
                return null;
        }
    }

    /**
     * Make a parser for the package in the given folder.
     * <p/>
     * Handles stickers and selfie stickers packages.
     *
     * @param packageFolder The package folder.
     * @return the parser, or null if the folder name is empty or not supported
     */
    public static ProductXmlParser<? extends StickerPackage> parserForFolder(String packageFolder) {
        // Null and empty names both return null without logging.
        if (TextUtils.isEmpty(packageFolder)) {
            return null;
        }

        // The stickers pattern is tried first. A name that contains both suffixes gets a stickers
        // parser.
        if (stickersPattern.matcher(packageFolder).find()) {
            return new StickersPackageParser();
        } else if (selfieStickersPattern.matcher(packageFolder).find()) {
            return new SelfieStickersPackageParser();
        }

        UiLog.warnMessage("PackageParserFactory",
                "makeParser | Unsupported directory name. | packageFolder=" + packageFolder);

        return null;
    }
}
