/*
 * Recognises one exact content type string, and renames a file so that its last extension becomes
 * .fl.
 */
package unnamed;

public class DrmFileUtils {

    public static boolean isDrmMessage(String contentType) {
        return "application/vnd.oma.drm.message".equals(contentType);
    }

    public static String toFlName(String fileName) {
        if (fileName != null) {
            int index = fileName.lastIndexOf(".");
            // With no dot the whole name is kept, so "song" becomes "song.fl" and "a.b.dm" becomes
            // "a.b.fl".
            if (index != -1) {
                fileName = fileName.substring(0, index);
            }
            fileName = fileName.concat(".fl");
        }
        return fileName;
    }
}
