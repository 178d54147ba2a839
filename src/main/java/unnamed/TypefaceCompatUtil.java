/*
 * Helpers that turn a font source into a read-only memory-mapped ByteBuffer. A content URI is
 * opened and mapped directly. A raw resource is first copied through a stream into a uniquely
 * named temporary file in the cache directory, then mapped, and the file is then deleted. Failures
 * are reported as null or false instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class TypefaceCompatUtil {

    /**
     * Creates an empty temporary file in the cache directory.
     */
    @Nullable
    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        // The name combines the process and thread IDs with a counter, so concurrent callers pick
        // different names; up to 100 suffixes are tried, e.g. .font1234-5678-0 then -1, and null
        // is returned if each one exists or cannot be created.
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                boolean succeed = file.createNewFile();
                if (succeed) return file;
            } catch (IOException e) {
                // Ignore, file can't be created.
            }
        }
        return null;
    }

    /**
     * Convert File Object to ByteBuffer.
     */
    @Nullable
    private static ByteBuffer mapFile(File file) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            final FileChannel channel = inputStream.getChannel();
            final long size = channel.size();
            // Maps the whole file from offset 0; the mapping stays valid after try-with-resources
            // closes the stream and channel.
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Convert Uri to ByteBuffer.
     */
    @Nullable
    public static ByteBuffer mapUri(Context context, CancellationSignal cancellationSignal, Uri uri) {
        try (ParcelFileDescriptor parcelFileDescriptor =
                     context.getContentResolver().openFileDescriptor(uri, "r", cancellationSignal)) {
            // The resolver can return null instead of throwing, and that case also yields null.
            if (parcelFileDescriptor == null) {
                return null;
            }
            try (FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                final FileChannel channel = inputStream.getChannel();
                final long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Convert Resource to ByteBuffer.
     */
    @Nullable
    public static ByteBuffer mapResource(Context context, Resources resources, int id) {
        File file = createTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!copyResourceToFile(file, resources, id)) {
                return null;
            }

            return mapFile(file);
        } finally {
            // The temp file is deleted on every exit path, whether copying or mapping succeeded or
            // not, so no copy stays in the cache.
            file.delete();
        }
    }

    public static boolean copyStreamToFile(File file, InputStream in) {
        // Disk writes are allowed under StrictMode for this thread during the copy, and the
        // earlier policy is restored in finally.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream out = null;
        try {
            // Append is false, so earlier contents are overwritten; data moves in 1024-byte chunks
            // until read returns -1.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil",
                    "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * openRawResource throws Resources.NotFoundException for an unknown id, which is not caught
     * here; the stream is closed either way.
     */
    public static boolean copyResourceToFile(File file, Resources res, int id) {
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            return copyStreamToFile(file, is);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Null streams are skipped and close failures are swallowed, so this can be called from
     * finally blocks.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
