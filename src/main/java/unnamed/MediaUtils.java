package unnamed;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.calmetra.wmc.utils.AppUtils;

/**
 * This class interacts with {@link android.media.MediaMetadataRetriever} to get the duration of a media file
 * The duration result retrieve from here are formatted on a single String
 *
 */
public final class MediaUtils
{
    private static final String TAG = "MediaUtils";

    /**
     * Formats the given value so that it can be displayed as the total duration of a media file
     * @param milisseconds value representing the media duration in miliseconds
     * @return divides the duration in milli seconds and returns the duration string with a format of minutes:seconds
     */
    public static String formatDuration(long milisseconds) {
        // Zero returns "0:00" directly.
        if (milisseconds == 0){
            return "0:00";
        }
        // Whole seconds, with the remainder dropped. For example, 125500 ms gives 125, so seconds
        // is 5, wholeDivisor is 2 and the result is "2:05".
        long minutes = milisseconds / 1000;
        long seconds = minutes % 60;
        long wholeDivisor = minutes / 60;

        // Only seconds below 10 get a leading zero. Minutes are not padded and can pass 59, e.g.
        // 3725000 ms gives "62:05".
        return ((int)wholeDivisor + ":" + (seconds > 9 ? seconds : "0" + seconds));
    }

    /**
     * Get the duration of the given media file
     * @param filePath file path to obtain the duration
     * @return media duration in milliseconds
     */
    public static int getMediaDuration(String filePath)
    {
        // Stays 0 on any failure, including an unreadable file or a missing duration.
        // Integer.valueOf throws on null or non-numeric text.
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(filePath);
            duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }
        catch (Exception ex)
        {
            UiLog.errorMessage(TAG, "getMediaDuration. Failed trying to obtain the media duration: " + ex.getMessage());
        }
        finally
        {
            // Released in finally so the retriever is freed on both the success and the failure
            // path.
            try
            {
                retriever.release();
            }
            catch (java.io.IOException ignored)
            {
            }
        }
        return duration;
    }

    /**
     * Checks whether the media is shorter than 1 second.
     * @param filePath File path for the media.
     * @return <code>true</code> if media is smaller than 1 second, <code>false</code> otherwise.
     */
    public static boolean isShortMedia(String filePath)
    {
        // A duration that can't be read returns 0, so such a file counts as short.
        return getMediaDuration(filePath) < 1000;
    }

    /**
     * Checks whether the media at the given uri is shorter than 1 second.
     * @param uri Uri of the media to be checked
     * @return <code>true</code> if media is smaller than 1 second, <code>false</code> otherwise.
     */
    public static boolean isShortMediaUri(Uri uri)
    {
        return isShortMedia(AppUtils.getRealPathFromUri(uri));
    }

    /**
     * Formats a given file duration to a string which represents the duration in minutes:seconds.
     * No miliseconds present on the string
     *
     * @param filePath resource to check the duration
     * @return media duration as a string
     */
    public static String formatFileDuration(String filePath)
    {
        return formatDuration(getMediaDuration(filePath));
    }

}
