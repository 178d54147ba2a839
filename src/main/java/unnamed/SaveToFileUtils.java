/*
 * Stores objects as encrypted JSON files under the storage root and reads them back as decrypted
 * text. saveJsonFile serialises with Gson, encrypts with a key derived from the device id, and
 * writes through a temporary file that is then renamed over the target. readJsonFile reads the
 * whole file, decrypts it with the same key derivation and returns the plain string, or null on
 * any exception. Callers reach both methods through the single Companion instance.
 */
package unnamed;

import android.content.Context;

import com.dortatra.wcl.COMLibApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calmetra.wmc.storage.StorageApi;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ByteCodec;
import com.calmetra.wmc.utils.ConfigUtils;
import com.calmetra.wmc.utils.UtilityException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class SaveToFileUtils {

    /**
     * The only instance of Companion, since its constructor is private.
     */
    public static final Companion Companion = new Companion();

    public final static class Companion {
        public final String readJsonFile(String directoryPath, String fileName) {
            StorageApi storageApi = StorageManager.getInstance();

            // The root path and directoryPath are joined with no separator between them, so
            // directoryPath must supply its own leading separator if the root lacks a trailing
            // one.
            String path = storageApi.getRootPath() + directoryPath +
                    File.separator + fileName;
            FileInputStream fileInputStream = null;
            String content;
            try {
                fileInputStream = new FileInputStream(path);
                int size = fileInputStream.available();
                byte[] buffer = new byte[size];
                //noinspection ResultOfMethodCallIgnored
                fileInputStream.read(buffer);

                content = decrypt(buffer);
            } catch (Exception e) {
                // A missing file, a read error or a failed decryption all return null here instead
                // of throwing.
                return null;
            } finally {
                AppUtils.closeQuietly((Closeable) fileInputStream);
            }

            return content;
        }

        public final void saveJsonFile(String directoryPath, String fileName, Object content) {
            StorageApi storageApi = StorageManager.getInstance();

            String validFolderPath = storageApi.getRootPath() + directoryPath;
            // When isPathValid rejects the folder, nothing is written and the only trace is a
            // debug log.
            if (!StorageManager.getInstance().isPathValid(validFolderPath)) {
                UiLog.debug("SaveToFileUtils", "saveContentToJsonFile | Unable to ensure folder exists");
                return;
            }
            String filePath = validFolderPath + File.separator + fileName;
            File jsonFile = new File(filePath);

            try {
                Gson gson = new GsonBuilder().create();
                // Gson turns a null content into the string "null", so a null object still
                // produces a file.
                String newContent = gson.toJson(content);

                String encryptedContent = encrypt(newContent);
                // A null ciphertext writes nothing, so the previous file stays in place.
                if (encryptedContent != null) {

                    File tmpFile = new File(filePath + ".tmp");
                    FilesKt.writeText(tmpFile, encryptedContent, Charsets.UTF_8);
                    // If renaming over an existing file fails, the old file is deleted and the
                    // rename is tried again. The second result is not checked, so a failure there
                    // leaves only the .tmp file.
                    if (!tmpFile.renameTo(jsonFile)) {
                        if (jsonFile.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            jsonFile.delete();
                        }
                        //noinspection ResultOfMethodCallIgnored
                        tmpFile.renameTo(jsonFile);
                    }
                }
            } catch (Exception e) {
                // Any exception from serialising, encrypting or writing is logged and swallowed,
                // so callers get no failure signal.
                UiLog.error("SaveToFileUtils", "saveContentToJsonFile | Unable to save content", e);
            }
        }

        private Companion() {
        }

        private String decrypt(byte[] encryptedContent) throws UtilityException {
            // Decodes the bytes with UTF-8, the same charset used when writing.
            String result = new String(encryptedContent, Charsets.UTF_8);
            CryptoUtils.Companion crypto = CryptoUtils.Companion;
            Context context = COMLibApp.getContext();
            return crypto.decrypt(result, getKey(context));
        }

        private String encrypt(String contentToEncrypt) throws UtilityException {
            CryptoUtils.Companion crypto = CryptoUtils.Companion;
            Context context = COMLibApp.getContext();
            return crypto.encrypt(contentToEncrypt, getKey(context));
        }

        /**
         * Derives the key in two decoding steps: the device id is decoded to bytes and passed to
         * generateKey with the context, and the returned string is decoded again into the key
         * bytes. Both encrypt and decrypt call this, so they derive the key the same way from the
         * current device id.
         */
        private byte[] getKey(Context context) throws UtilityException {
            String deviceId = ConfigUtils.getDeviceId();
            CryptoUtils.Companion crypto = CryptoUtils.Companion;
            byte[] decodedKey = ByteCodec.decode(deviceId);
            String generatedKey = crypto.generateKey(context, decodedKey);
            byte[] key = ByteCodec.decode(generatedKey);
            return key;
        }
    }
}
