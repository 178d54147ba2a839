package unnamed;

/**
 * The debug tools' file export and network capture (NetworkDebugExporter): capture state, file
 * loading by category with a files-selected listener, and the capture file path.
 */
public interface ListSelectionController {

    /**
     * Returns {@code true} if a capture file exists.
     *
     * @return {@code true} if a capture file exists.
     */
    boolean hasPcapFile();

    /**
     * Starts a network capture.
     */
    void startPcapCapture();

    /**
     * Stops the network capture.
     */
    void stopPcapCapture();

    /**
     * Loads the files of the given categories and hands them to the listener.
     */
    void loadFiles(int category, OnFilesSelectedListener filesSelectedListener);

    /**
     * Returns whether a network capture is running.
     *
     * @return {@code true} while capturing.
     */
    boolean isPcapCaptureRunning();

    /**
     * Returns the capture file path.
     *
     * @return the capture file path
     */
    String getPcapFilePath();
}
