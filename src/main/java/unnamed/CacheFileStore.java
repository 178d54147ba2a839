package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * File cache of the chatbot discovery data: the base catalog is kept as the raw response the
 * server sent, and read back through the overview parser.
 */
final class CacheFileStore {

    private static final String TAG = "CacheFileStore";

    private CacheFileStore() {
    }

    /** The cached base catalog, or null when there is none or it cannot be read. */
    static EntryBuckets read(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return ChatbotDiscoveryParser.parseOverview(json);
        } catch (IOException e) {
            AppLog.getLogger().error(TAG, "read. " + e.getMessage());
            return null;
        }
    }

    static void write(String path, byte[] data) {
        if (data == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            AppLog.getLogger().error(TAG, "write. " + e.getMessage());
        }
    }

    /** Adds a listener waiting for the chatbot of serviceId. */
    static void addPendingCallback(String serviceId, Map<String, List<SelectionListener>> pending, SelectionListener listener) {
        List<SelectionListener> listeners = pending.get(serviceId);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            pending.put(serviceId, listeners);
        }
        listeners.add(listener);
    }

    static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
