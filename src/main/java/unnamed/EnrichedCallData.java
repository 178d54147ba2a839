package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.calmetra.wmc.utils.DebugStrings;

/**
 * Class with functionality for pre call content
 */
public class EnrichedCallData {
    /**
     * Call composer id
     */
    private String id;

    /**
     * Timestamp of the moment when the call composer was sent.
     */
    private long timestamp;

    /**
     * Call composer subject and location
     */
    private EnrichedCallingCallComposer composer;

    /**
     * File transfer to be sent with the call composer
     */
    private FileTransferInfo fileInfo;

    /**
     * Default constructor
     */
    public EnrichedCallData() {
        // The id stays null and the timestamp 0 until they are set.
        this.composer = null;
        this.fileInfo = null;
    }

    /**
     * Constructor
     *
     * @param composer Call composer
     * @param info     File parameters
     */
    public EnrichedCallData(EnrichedCallingCallComposer composer, FileTransferInfo info) {
        this.composer = composer;
        this.fileInfo = info;
    }

    /**
     * This constructor sets the id and leaves fileInfo null, while the constructor above sets
     * fileInfo and leaves the id null.
     */
    public EnrichedCallData(EnrichedCallingCallComposer composer, String id) {
        this.composer = composer;
        this.id = id;
    }

    /**
     * Set the call composer
     *
     * @param composer Pre-call data
     */
    public void setComposer(EnrichedCallingCallComposer composer) {
        this.composer = composer;
    }

    /**
     * Retrieve call composer stored in this object
     *
     * @return the call composer object
     */
    public EnrichedCallingCallComposer getComposer() {
        return composer;
    }

    /**
     * Set the call composer id
     *
     * @param id call composer id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Retrieve the call composer id
     *
     * @return the call composer id
     */
    public String getId() {
        return this.id;
    }

    /**
     * Set the timestamp when the call composer was sent
     *
     * @param timestamp the timestamp when the call composer was sent
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Get the timestamp when the call composer was sent
     *
     * @return the timestamp when the call composer was sent
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Checks if the call composer has a subject, a file or a valid location
     *
     * @return true, if is a pre call with content
     */
    public boolean hasContent() {
        // Content requires a composer plus any of the following: a non-empty subject, a file id
        // other than -1, or a location that is present and valid. A file id of -1 means no file.
        return composer != null
                && (!TextUtils.isEmpty(composer.getSubject())
                || composer.getPreCallFileId() != -1
                || (composer.getLocation() != null) && (composer.getLocation().isValid()));
    }

    /**
     * Convert object to string
     *
     * @return the string representing this object
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // A null id is still appended, printing "ID: null".
        str.append("ID: ").append(id);

        if (composer != null) {
            str.append(" ").append(composer.toString());
        }

        if (fileInfo != null) {
            str.append(" ").append(DebugStrings.fileTransferInfoToString(fileInfo));
        }

        return str.toString();
    }

    /**
     * Retrieve the file parameters
     *
     * @return File transfer information
     */
    public FileTransferInfo getFileInfo() {
        return fileInfo;
    }

    /**
     * Set the file parameters to the pre-call
     *
     * @param fileInfo file transfer information
     */
    public void setFileInfo(FileTransferInfo fileInfo) {
        this.fileInfo = fileInfo;
        // Keeps the composer's file id in step with fileInfo and resets it to -1 when fileInfo is
        // cleared. A composer must already be set, because with a null composer, as after the
        // default constructor, this line throws NullPointerException.
        composer.setPreCallFileId(fileInfo != null ? fileInfo.getId() : -1);
    }
}
