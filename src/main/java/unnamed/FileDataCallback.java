/*
 * Receives loaded file data grouped per URI, with a flag that says whether anything changed.
 */
package unnamed;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.List;

public interface FileDataCallback {
    void onFilesLoaded(boolean hasChanges, HashMap<URI, List<FileData>> uriListHashMap);
}
