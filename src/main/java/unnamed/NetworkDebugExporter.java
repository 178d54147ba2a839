/*
 * Collects diagnostic files by category and drives a network packet capture through the COMLib
 * core. loadFiles hands the category and listener to a CategoryFilterTask that gets this exporter,
 * and it is launched through TaskExecutors.launchSafely. The package-private getters each build
 * and return a new list. Start, stop, hasPcapFile, getPcapFilePath and getPcapFiles all use the
 * same "capture.pcap" file in the cache directory. The capturing flag records whether a capture
 * was started and not yet stopped.
 */
package unnamed;

import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ConfigUtils;
import com.calmetra.wmc.utils.SuffixFileFilter;
import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Network Debug Exporter
 */
public class NetworkDebugExporter implements ListSelectionController {

    private boolean capturing = false;

    /**
     * Adds every name from databaseList, resolved through getDatabasePath, then the matching files
     * in ConfigUtils.dbDir. Nothing removes duplicates, so a file found both ways appears twice.
     */
    final List<File> getDatabaseFiles() {
        List<File> dbFiles = new ArrayList<>();
        String[] dbList = COMLibApp.getContext().databaseList();
        for (String dbName : dbList) {
            File file = COMLibApp.getContext().getDatabasePath(dbName);
            dbFiles.add(file);
        }
        File dbDir = new File(ConfigUtils.dbDir);
        if (dbDir.exists()) {
            // Keeps the database files together with their shm and wal companions.
            File[] files = dbDir.listFiles(new SuffixFileFilter(".db", "db-shm", "db-wal"));
            dbFiles.addAll(CollectionUtils.newArrayList(files));
        }
        return dbFiles;
    }

    final List<File> getStorageFiles() {
        File logDirectory = new File(ConfigUtils.logDir);
        if (logDirectory.exists() && logDirectory.canRead()) {
            File[] listFiles = logDirectory.listFiles();
            return CollectionUtils.newArrayList(listFiles);
        } else {
            return new ArrayList<>();
        }
    }

    final List<File> getHeapDumpFiles() {
        final File cacheDir = COMLibApp.getContext().getCacheDir();
        // The list always holds this one entry, whether or not a dump was written.
        return CollectionUtils.newArrayList(new File[]{new File(cacheDir, "dump.hprof")});
    }

    final List<File> getPcapFiles() {
        final File cacheDir = COMLibApp.getContext().getCacheDir();
        // Holds the path even when no capture exists, so callers check hasPcapFile for the file
        // itself.
        return CollectionUtils.newArrayList(new File[]{new File(cacheDir, "capture.pcap")});
    }

    final List<File> getAnrTraceFiles() {
        File anr = new File("/data/anr/");
        SuffixFileFilter filter = new SuffixFileFilter(".txt");
        if (anr.exists()) {
            // The directory is made readable before the check. If it still can't be read, the code
            // falls back to the individual trace paths below.
            anr.setReadable(true);
            if (anr.canRead()) {
                return CollectionUtils.newArrayList(anr.listFiles(filter));
            }
        }

        ArrayList<File> anrTraces = new ArrayList<>();
        // Each known trace file is added only if it exists and can be read.
        addIfReadable("/data/anr/traces.txt", anrTraces);
        addIfReadable("/data/anr/traces_" + COMLibApp.getContext().getPackageName() + ".txt", anrTraces);

        // Unlike the two paths above, this cache copy is added without checking that it exists.
        File lastAnrTrace = new File(COMLibApp.getContext().getCacheDir(), "anr_traces_JioCall.txt");
        anrTraces.add(lastAnrTrace);

        return anrTraces;
    }

    final List<File> getAppInfoFiles() {
        try {
            File deviceInfoFile = new File(COMLibApp.getContext().getCacheDir(), "app_info.txt");
            // Try-with-resources closes the writer before the file is returned. Each call
            // overwrites the file. Any exception, including one from buildDeviceInfo, gives an
            // empty list.
            try (FileWriter deviceInfoWriter = new FileWriter(deviceInfoFile)) {
                String deviceInfo = AppUtils.buildDeviceInfo(false);
                deviceInfoWriter.write(deviceInfo);
            }
            return CollectionUtils.newArrayList(new File[]{deviceInfoFile});
        } catch (Exception e) {
            UiLog.error("DebugToolsManager", "getApplicationInfoFiles | Failed writing the application info file.", e);
            return new ArrayList<>();
        }
    }

    @Override
    public void loadFiles(int category, OnFilesSelectedListener listener) {
        UiLog.debug("DebugToolsManager", "loadFilesToExport | filter=" + category + " | callback=" + listener);
        TaskExecutors.launchSafely(new CategoryFilterTask(this, category, listener));
    }

    @Override
    public void startPcapCapture() {
        try {
            File cacheDir = COMLibApp.getContext().getCacheDir();
            File pcapFile = new File(cacheDir, "capture.pcap");
            String absolutePath = pcapFile.getAbsolutePath();
            COMLibApp.comLibCoreInstance().pcapStartCapture(absolutePath);
            // Set only after pcapStartCapture returns, so a failed start leaves the flag false.
            capturing = true;
            UiLog.debug("DebugToolsManager", "startNetworkCapture | Started capturing network traces: " + absolutePath);
        } catch (Exception e) {
            UiLog.error("DebugToolsManager", "startNetworkCapture | Failed starting a network capture: ", e);
        }
    }

    /**
     * Based on the file on disk, not on the flag. It stays true after the capture stops, while
     * isPcapCaptureRunning turns false.
     */
    @Override
    public boolean hasPcapFile() {
        File cacheDir = COMLibApp.getContext().getCacheDir();
        File pcapFile = new File(cacheDir, "capture.pcap");
        return pcapFile.exists();
    }

    @Override
    public void stopPcapCapture() {
        COMLibApp.comLibCoreInstance().pcapStopCapture();
        // No catch here, so if pcapStopCapture throws, the flag stays true.
        capturing = false;
        UiLog.debug("DebugToolsManager", "startNetworkCapture | Stopped capturing network traces");
    }

    @Override
    public String getPcapFilePath() {
        final File cacheDir = COMLibApp.getContext().getCacheDir();
        return new File(cacheDir, "capture.pcap").getPath();
    }

    private void addIfReadable(String filePath, ArrayList<File> files) {
        File file = new File(filePath);
        if (file.exists() && file.canRead()) {
            files.add(file);
        }
    }

    @Override
    public boolean isPcapCaptureRunning() {
        return capturing;
    }
}
