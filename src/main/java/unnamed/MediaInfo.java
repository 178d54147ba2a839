package unnamed;

import com.dortatra.wcl.MediaType;

/**
 * Holds a file name and its media type, fixed at construction; no setter changes them.
 */
public class MediaInfo
{

    private String name;

    private MediaType mediaType;

    /**
     * Constructor.
     *
     * @param name      The file name.
     * @param mediaType The file media type.
     */
    public MediaInfo(final String name, final MediaType mediaType)
    {
        // Neither argument is checked for null.
        this.name = name;
        this.mediaType = mediaType;
    }

    /**
     * @return The file name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return The file media type.
     */
    public MediaType getMediaType()
    {
        return mediaType;
    }

    /**
     * @return True if the media type of the file corresponds to an image. False otherwise.
     */
    public boolean isImage()
    {
        return com.calmetra.wmc.utils.MediaTypeUtils.isImage(mediaType);
    }

    /**
     * @return True if the media type of the file corresponds to a video. False otherwise.
     */
    public boolean isVideo()
    {
        return com.calmetra.wmc.utils.MediaTypeUtils.isVideo(mediaType);
    }

    /**
     * @return True if the media type of the file corresponds to an audio. False otherwise.
     */
    public boolean isAudio()
    {
        return com.calmetra.wmc.utils.MediaTypeUtils.isAudio(mediaType) ||
                com.calmetra.wmc.utils.MediaTypeUtils.isOgg(mediaType);
    }

    /**
     * @return True if the media type of the file corresponds to document. False otherwise.
     */
    public boolean isDocument()
    {
        // A text type counts as a document only when isContact and isVideo are both false.
        return com.calmetra.wmc.utils.MediaTypeUtils.isText(mediaType) &&
                !isContact() && !isVideo();
    }

    /**
     * @return True if the media type of the file corresponds to a contact. False otherwise.
     */
    public boolean isContact()
    {
        return com.calmetra.wmc.utils.MediaTypeUtils.isVcard(mediaType);
    }

    /**
     * @return True if the media type of the file corresponds to a location. False otherwise.
     */
    public boolean isLocation()
    {
        return com.calmetra.wmc.utils.MediaTypeUtils.isHtml(mediaType);
    }

    // The same data under the names the preview pager reads it by.

    /** The name is the file's path. */
    public String getPath()
    {
        return name;
    }

    public MediaType getMimeType()
    {
        return mediaType;
    }

    public boolean isVcard()
    {
        return isContact();
    }

    /** A document, which the pager classifies by its path. */
    public boolean isGenericFile()
    {
        return isDocument();
    }

    /** A file of unknown type, which the pager classifies by its path. */
    public boolean isExternalFile()
    {
        return mediaType == null;
    }

}
