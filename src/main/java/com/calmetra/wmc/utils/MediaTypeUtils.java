package com.calmetra.wmc.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;

import java.util.HashMap;
import java.util.Map;

/**
 * Media type utility class.
 */

public class MediaTypeUtils
{
    /**
     * True only for application/vnd.wap.mms-message. The comparison is case-sensitive, so an
     * upper-case major type returns false, unlike isHtml and isOgg, which ignore case.
     */
    public static boolean isMms( MediaType mediaType )
    {
        return mediaType != null && "application".equals( mediaType.getMajortype() ) && "vnd.wap.mms-message".equals( mediaType.getMinortype() );
    }

    /**
     * Accepts text/x-vcard, the form the extension table gives for vcf and vcard files, as well as
     * text/vcard.
     */
    public static boolean isVcard( MediaType mediaType )
    {
        return mediaType != null && "text".equals( mediaType.getMajortype() ) && ( "x-vcard".equals( mediaType.getMinortype() ) || "vcard".equals( mediaType.getMinortype() ) );
    }

    /**
     * Same test as isVcardFile: a null name gives false, and the name is lowercased before its
     * ending is checked.
     */
    public static boolean isVCard( String fileName )
    {
        return isVcardFile( fileName );
    }

    /**
     * Delegates to isCodeOrDocumentFile, so archives, spreadsheets, slides and Flash files count
     * as well as text and source files.
     */
    public static boolean isDocument( String fileName )
    {
        return isCodeOrDocumentFile( fileName );
    }

    /**
     * Pairs with createBotSuggestionResponseType: a type built there returns true here.
     */
    public static boolean isSuggestionResponse( @Nullable MediaType mediaType )
    {
        return isBotSuggestionResponse( mediaType );
    }

    /**
     * Rich cards travel as bot messages.
     */
    public static boolean isRichCard( @Nullable MediaType mediaType )
    {
        return isBotMessage( mediaType );
    }

    public static boolean isVideoType( MediaType mediaType )
    {
        return isVideo( mediaType );
    }

    public static boolean isText( MediaType mediaType )
    {
        return mediaType != null && "text".equals( mediaType.getMajortype() );
    }

    /**
     * The minor type must equal the versioned string exactly, so a different version suffix
     * returns false.
     */
    public static boolean isBotMessage( @Nullable MediaType mediaType )
    {
        return mediaType != null && "application".equals( mediaType.getMajortype() ) && "vnd.gsma.botmessage.v1.0+json".equals( mediaType.getMinortype() );
    }

    @NonNull
    public static MediaType createBotSharedClientDataType()
    {
        // A new instance is built on each call, so a caller may change it without affecting other
        // callers. isBotSharedClientData returns true for the result.
        MediaType mediaType = new MediaType();
        mediaType.setMajortype( "application" );
        mediaType.setMinortype( "vnd.gsma.botsharedclientdata.v1.0+json" );
        return mediaType;
    }

    @NonNull
    public static MediaType createBotSuggestionResponseType()
    {
        // The result matches what isBotSuggestionResponse, and so isSuggestionResponse, accept.
        MediaType mediaType = new MediaType();
        mediaType.setMajortype( "application" );
        mediaType.setMinortype( "vnd.gsma.botsuggestion.response.v1.0+json" );
        return mediaType;
    }

    public static boolean isBotSharedClientData( @Nullable MediaType mediaType )
    {
        return mediaType != null && "application".equals( mediaType.getMajortype() ) && "vnd.gsma.botsharedclientdata.v1.0+json".equals( mediaType.getMinortype() );
    }

    public static boolean isBotSuggestionResponse( @Nullable MediaType mediaType )
    {
        return mediaType != null && "application".equals( mediaType.getMajortype() ) && "vnd.gsma.botsuggestion.response.v1.0+json".equals( mediaType.getMinortype() );
    }

    public static boolean isGif( MediaType mediaType )
    {
        // Matches only image/gif in exact lowercase. isGifFile is the path-based counterpart.
        return mediaType != null && "image".equals( mediaType.getMajortype() ) && "gif".equals( mediaType.getMinortype() );
    }

    public static boolean isGiphyMedia( MediaType mediaType )
    {
        // Looks at the subtype field rather than the major or minor type, so the major type can be
        // anything.
        return mediaType != null && "giphy-media".equals( mediaType.getSubtype() );
    }

    public static boolean isAudio( MediaType mediaType )
    {
        return mediaType != null && "audio".equals( mediaType.getMajortype() );
    }

    public static boolean isHtml( MediaType mediaType )
    {
        // Case-insensitive on both parts, so TEXT/HTML matches. isText, by contrast, needs a
        // lowercase text major type.
        return mediaType != null && "text".equalsIgnoreCase( mediaType.getMajortype() ) && "html".equalsIgnoreCase( mediaType.getMinortype() );
    }

    /**
     * Checks the major type only, so image/gif and image/svg+xml both count. isGif narrows this to
     * GIF.
     */
    public static boolean isImage( MediaType mediaType )
    {
        return mediaType != null && "image".equals( mediaType.getMajortype() );
    }

    public static boolean isVideo( MediaType mediaType )
    {
        return mediaType != null && "video".equals( mediaType.getMajortype() );
    }

    public static boolean isSticker( MediaType mediaType )
    {
        // Either sticker subtype matches. isSelfieSticker narrows the test to the selfie subtype.
        return mediaType != null && ( "basic-sticker".equals( mediaType.getSubtype() ) || "selfie-sticker".equals( mediaType.getSubtype() ) );
    }

    public static boolean isSelfieSticker( MediaType mediaType )
    {
        return mediaType != null && "selfie-sticker".equals( mediaType.getSubtype() );
    }

    public static boolean isOgg( MediaType mediaType )
    {
        // Ignores case on both parts, like isHtml, so APPLICATION/OGG matches.
        return mediaType != null && "application".equalsIgnoreCase( mediaType.getMajortype() ) && "ogg".equalsIgnoreCase( mediaType.getMinortype() );
    }

    public static boolean isOggMimeType( String mimeType )
    {
        // Needs a non-null string, because equalsIgnoreCase is called on it. Case is ignored, so
        // APPLICATION/OGG matches.
        return mimeType.equalsIgnoreCase( "application/ogg" );
    }

    private static Map<String, String> mimeTypesByExtension = new HashMap<String, String>();

    /**
     * Several extensions share a value; for example, jpeg and jpg both give image/jpeg. This
     * matters for the reverse lookup in toMimeString.
     */
    static
    {
        // Videos
        mimeTypesByExtension.put( "3g2", "video/*" );
        mimeTypesByExtension.put( "3gp", "video/*" );
        mimeTypesByExtension.put( "asf", "video/*" );
        mimeTypesByExtension.put( "avi", "video/*" );

        // Others
        mimeTypesByExtension.put( "bmp", "image/x-ms-bmp" );
        mimeTypesByExtension.put( "css", "text/css" );
        mimeTypesByExtension.put( "csv", "text/csv" );
        mimeTypesByExtension.put( "doc", "application/msword" );
        mimeTypesByExtension.put( "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" );
        mimeTypesByExtension.put( "dot", "application/msword" );
        mimeTypesByExtension.put( "dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template" );
        mimeTypesByExtension.put( "exe", "application/x-msdos-program" );
        mimeTypesByExtension.put( "gif", "image/gif" );
        mimeTypesByExtension.put( "html", "text/html" );
        mimeTypesByExtension.put( "imy", "audio/*" );
        mimeTypesByExtension.put( "jar", "application/java-archive" );
        mimeTypesByExtension.put( "java", "text/x-java" );
        mimeTypesByExtension.put( "jpeg", "image/jpeg" );
        mimeTypesByExtension.put( "jpg", "image/jpeg" );
        mimeTypesByExtension.put( "js", "application/x-javascript" );
        mimeTypesByExtension.put( "kml", "application/vnd.google-earth.kml+xml" );
        mimeTypesByExtension.put( "latex", "application/x-latex" );
        mimeTypesByExtension.put( "m4a", "video/mp4" );
        mimeTypesByExtension.put( "m4b", "video/mp4" );
        mimeTypesByExtension.put( "m4v", "video/mp4" );
        mimeTypesByExtension.put( "mid", "audio/midi" );
        mimeTypesByExtension.put( "midi", "audio/midi" );
        mimeTypesByExtension.put( "mms", "application/vnd.wap.mms-message" );
        mimeTypesByExtension.put( "mov", "video/quicktime" );
        mimeTypesByExtension.put( "mp2", "audio/mpeg" );
        mimeTypesByExtension.put( "mp3", "audio/mpeg" );
        mimeTypesByExtension.put( "mp4", "video/mp4" );
        mimeTypesByExtension.put( "mpg", "video/mpeg" );
        mimeTypesByExtension.put( "mpeg", "video/mpeg" );
        mimeTypesByExtension.put( "msg", "text/*" );
        mimeTypesByExtension.put( "odt", "text/*" );
        mimeTypesByExtension.put( "oga", "audio/ogg" );
        mimeTypesByExtension.put( "ogg", "application/ogg" );
        mimeTypesByExtension.put( "ota", "audio/*" );
        mimeTypesByExtension.put( "pdf", "application/pdf" );
        mimeTypesByExtension.put( "php", "application/x-httpd-php" );
        mimeTypesByExtension.put( "png", "image/png" );
        mimeTypesByExtension.put( "potx", "application/vnd.openxmlformats-officedocument.presentationml.template" );
        mimeTypesByExtension.put( "pps", "application/vnd.ms-powerpoint" );
        mimeTypesByExtension.put( "ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow" );
        mimeTypesByExtension.put( "ppt", "application/vnd.ms-powerpoint" );
        mimeTypesByExtension.put( "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" );
        mimeTypesByExtension.put( "rm", "video/*" );
        mimeTypesByExtension.put( "rmvb", "video/*" );
        mimeTypesByExtension.put( "rss", "application/rss+xml" );
        mimeTypesByExtension.put( "rtf", "application/rtf" );
        mimeTypesByExtension.put( "shtml", "text/html" );
        mimeTypesByExtension.put( "sldx", "application/vnd.openxmlformats-officedocument.presentationml.slide" );
        mimeTypesByExtension.put( "svg", "image/svg+xml" );
        mimeTypesByExtension.put( "swf", "application/x-shockwave-flash" );
        mimeTypesByExtension.put( "tar", "application/x-tar" );
        mimeTypesByExtension.put( "tex", "application/x-tex" );
        mimeTypesByExtension.put( "text", "text/plain" );
        mimeTypesByExtension.put( "tgz", "application/x-gtar" );
        mimeTypesByExtension.put( "tiff", "image/tiff" );
        mimeTypesByExtension.put( "tif", "image/tiff" );
        mimeTypesByExtension.put( "ts", "text/texmacs" );
        mimeTypesByExtension.put( "txt", "text/plain" );
        mimeTypesByExtension.put( "vcf", "text/x-vcard" );
        mimeTypesByExtension.put( "vcard", "text/x-vcard" );
        mimeTypesByExtension.put( "vcs", "text/x-vcalendar" );
        mimeTypesByExtension.put( "wav", "audio/*" );
        mimeTypesByExtension.put( "wma", "audio/x-ms-wma" );
        mimeTypesByExtension.put( "wmv", "video/x-ms-wmv" );
        mimeTypesByExtension.put( "wmx", "video/x-ms-wmx" );
        mimeTypesByExtension.put( "wps", "application/*" );
        mimeTypesByExtension.put( "xhtml", "application/xhtml+xml" );
        mimeTypesByExtension.put( "xls", "application/vnd.ms-excel" );
        mimeTypesByExtension.put( "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" );
        mimeTypesByExtension.put( "xlt", "application/vnd.ms-excel" );
        mimeTypesByExtension.put( "xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template" );
        mimeTypesByExtension.put( "xml", "application/xml" );
        mimeTypesByExtension.put( "xsl", "application/xml" );
        mimeTypesByExtension.put( "zip", "application/zip" );
    }

    /**
     * Get the extension for the given path or URL.
     *
     * @param pathOrURL Path or URL
     * @return Extension
     */
    private static String extractExtension( String pathOrURL )
    {
        int idx;
        if ( TextUtils.isEmpty( pathOrURL ) )
        {
            return "";
        }

        // Scans backwards and stops at index 1, so a dot at index 0 is never found. For "a/b.JPG"
        // the dot is at 3, idx becomes 4, and "JPG" is returned with its case kept.
        for ( idx = pathOrURL.length() - 1; idx > 0; idx-- )
        {
            if ( pathOrURL.charAt( idx ) == '.' )
            {
                idx++;
                break;
            }
        }
        // idx ends at 0 when no dot was found, or only a leading one, giving "". A trailing dot,
        // as in "file.", makes idx equal the length and yields an empty substring.
        if ( idx > 0 )
        {
            return pathOrURL.substring( idx );
        }
        return "";
    }

    /**
     * Get mime type by URL
     *
     * @param url The url of the file
     * @return The mime type
     */
    public static String getMimeType( String url )
    {
        // Get the extension from the URL, falling back to a manual extraction
        String extension = MimeTypeMap.getFileExtensionFromUrl( url );
        if ( TextUtils.isEmpty( extension ) )
        {
            extension = extractExtension( url );
        }

        String type;
        // Check if the platform maps it, otherwise use the local map or the
        // default mime type.
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension( extension.toLowerCase() );
        if ( TextUtils.isEmpty( type ) )
        {
            if ( mimeTypesByExtension.containsKey( extension.toLowerCase() ) )
            {
                type = mimeTypesByExtension.get( extension.toLowerCase() );
            }
            else
            {
                // The result is therefore never null or empty, and each fallback value contains
                // the slash that getMediaType splits on.
                type = "*/*";
            }
        }
        return type;
    }

    /**
     * Get media type object based on the file URL
     *
     * @param url The url of the file
     * @return The media type object
     */
    public static MediaType getMediaType( String url )
    {
        String type = getMimeType( url );
        MediaType mediaType = new MediaType();
        int separator = type.indexOf( "/" );
        mediaType.setMajortype( type.substring( 0, separator ) );
        mediaType.setMinortype( type.substring( separator + 1 ) );

        return mediaType;
    }

    public static boolean isIllustratorFile( String path )
    {
        return AppUtils.endsWithAny( path, ".ai", ".ait" );
    }

    public static boolean isPsdFile( String path )
    {
        return AppUtils.endsWithAny( path, ".psd" );
    }

    public static boolean isPdfFile( String path )
    {
        return AppUtils.endsWithAny( path, ".pdf" );
    }

    public static boolean isTextFile( String path )
    {
        return AppUtils.endsWithAny( path, ".txt", ".log" );
    }

    public static boolean isCodeOrDocumentFile( String path )
    {
        if ( path == null )
        {
            return false;
        }
        // The path is lowercased first, so REPORT.PDF matches. The suffix list is exactly the
        // union of the suffixes in isSourceCodeFile, isMarkupFile, isWordFile, isExcelFile,
        // isPowerPointFile, isPdfFile, isPsdFile, isIllustratorFile, isSwfFile, isTextFile and
        // isZipFile.
        path = path.toLowerCase();
        return path.endsWith( ".java" ) || path.endsWith( ".c" ) || path.endsWith( ".cpp" ) ||
                path.endsWith( ".m" ) || path.endsWith( ".mm" ) || path.endsWith( ".h" ) ||
                path.endsWith( ".js" ) || path.endsWith( ".zip" ) || path.endsWith( ".xls" ) ||
                path.endsWith( ".xlsx" ) || path.endsWith( ".swf" ) || path.endsWith( ".psd" ) ||
                path.endsWith( ".ppt" ) || path.endsWith( ".pptx" ) || path.endsWith( ".pdf" ) ||
                path.endsWith( ".txt" ) || path.endsWith( ".log" ) || path.endsWith( ".ai" ) ||
                path.endsWith( ".ait" ) || path.endsWith( ".html" ) || path.endsWith( ".xml" ) ||
                path.endsWith( ".doc" ) || path.endsWith( ".docx" );
    }

    public static boolean isSwfFile( String path )
    {
        return AppUtils.endsWithAny( path, ".swf" );
    }

    public static boolean isMarkupFile( String path )
    {
        return AppUtils.endsWithAny( path, ".html", ".xml" );
    }

    public static boolean isSourceCodeFile( String path )
    {
        return AppUtils.endsWithAny( path, ".java", ".c", ".cpp", ".m", ".mm", ".h", ".js" );
    }

    public static boolean isWordFile( String path )
    {
        return AppUtils.endsWithAny( path, ".doc", ".docx" );
    }

    public static boolean isImageFile( String uri )
    {
        // Needs a non-null uri, since it is lowercased without a check; isGifFile, by contrast,
        // checks for null first. Only these five suffixes count, so a .tiff path is not an image
        // here even though the table maps tiff to image/tiff.
        uri = uri.toLowerCase();
        return uri.endsWith( ".png" ) ||
                uri.endsWith( ".bmp" ) ||
                uri.endsWith( ".jpg" ) ||
                uri.endsWith( ".jpeg" ) ||
                uri.endsWith( ".gif" );
    }

    public static boolean isGifFile( String uri )
    {
        if ( uri == null )
        {
            return false;
        }
        return uri.toLowerCase().endsWith( ".gif" );
    }

    public static boolean isJpegFile( String uri )
    {
        return AppUtils.endsWithAny( uri, ".jpg", ".jpeg" );
    }

    public static boolean isPngFile( String uri )
    {
        return AppUtils.endsWithAny( uri, ".png" );
    }

    public static boolean isPowerPointFile( String uri )
    {
        return AppUtils.endsWithAny( uri, ".ppt", ".pptx" );
    }

    public static boolean isExcelFile( String uri )
    {
        return AppUtils.endsWithAny( uri, ".xls", ".xlsx" );
    }

    public static boolean isVideoFile( String uri )
    {
        // Needs a non-null uri. Both .3gp and .3gpp count, although the extension table has an
        // entry only for 3gp.
        uri = uri.toLowerCase();
        return uri.endsWith( ".mp4" ) ||
                uri.endsWith( ".avi" ) ||
                uri.endsWith( ".3gp" ) ||
                uri.endsWith( ".3gpp" ) ||
                uri.endsWith( ".rmvb" ) ||
                uri.endsWith( ".wmv" ) ||
                uri.endsWith( ".mov" );
    }

    public static boolean isAudioFile( String uri )
    {
        // Needs a non-null uri. .flac and .amr count here even though the extension table has no
        // entries for them.
        uri = uri.toLowerCase();
        return uri.endsWith( ".mp3" ) ||
                uri.endsWith( ".ogg" ) ||
                uri.endsWith( ".flac" ) ||
                uri.endsWith( ".wav" ) ||
                uri.endsWith( ".mid" ) ||
                uri.endsWith( ".m4a" ) ||
                uri.endsWith( ".amr" );
    }

    public static boolean isMediaFile( String uri )
    {
        // True when any of the five suffix tests matches. A name such as "myvcard" counts because
        // isVcardFile accepts a bare vcard ending. isAudioFile runs first and lowercases without a
        // null check, so uri must be non-null.
        return isAudioFile( uri ) || isImageFile( uri ) || isVideoFile( uri ) || isVcardFile( uri ) || isTxtFile( uri );
    }

    public static boolean isTxtFile( String uri )
    {
        return uri.toLowerCase().endsWith( ".txt" );
    }

    public static boolean isZipFile( String uri )
    {
        return AppUtils.endsWithAny( uri, ".zip" );
    }

    public static boolean isVcardFile( String uri )
    {
        if ( uri == null )
            return false;
        uri = uri.toLowerCase();
        // The vcard suffix is matched without a dot, so both "card.vcard" and "myvcard" return
        // true, while .vcf needs its dot.
        return uri.endsWith( "vcard" ) || uri.endsWith( ".vcf" );
    }

    public static boolean isMmsFile( String uri )
    {
        // Needs a non-null uri, because it is lowercased without a check.
        return uri.toLowerCase().endsWith( ".mms" );
    }

    /**
     * Looks up the mime type of a MediaType in the extension map
     *
     * @param mediaType The MediaType whose mime type is looked up
     * @return The matching extension, or null if there is none
     */
    public static String toMimeString( MediaType mediaType )
    {
        // The MediaType's string form must equal a table value exactly. Since jpg and jpeg both
        // map to image/jpeg, which of those keys comes back is up to findKeyByValue.
        String mime = mediaType.toString();
        return CollectionUtils.findKeyByValue( mimeTypesByExtension, mime, null );
    }

    public static MediaType getMediaTypeFromPath( String url )
    {
        // Unlike getMediaType, this passes the whole MIME string to the MediaType constructor
        // instead of splitting it here.
        String type = getMimeType( url );
        if ( type != null )
        {
            return new MediaType( type );
        }
        else
        {
            return new MediaType();
        }
    }

    public static MediaType getMediaTypeFromUri( Uri uri )
    {
        String type = COMLibApp.getContext().getContentResolver().getType( uri );
        if ( type != null )
        {
            return new MediaType( type );
        }
        else
        {
            return new MediaType();
        }
    }
}
