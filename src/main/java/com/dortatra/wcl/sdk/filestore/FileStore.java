/*
 * Routes each path operation to a backend chosen by the path's schema. schema reads the lowercased
 * text before the first ':' and falls back to "file" when that text is absent or not a known key.
 * instance then looks the schema up in a static map filled once at class load. Public helpers
 * return false, null or 0 for a null path and otherwise forward to the backend. rename and
 * tempPath work on java.io.File directly, and tempPath needs setCommonPaths to have been called
 * first.
 */
package com.dortatra.wcl.sdk.filestore;

import android.text.TextUtils;

import com.dortatra.wcl.sdk.filestore.asset.FileStoreAsset;
import com.dortatra.wcl.sdk.filestore.base64.FileStoreBase64;
import com.dortatra.wcl.sdk.filestore.filesystem.FileStoreFS;
import com.dortatra.wcl.sdk.filestore.http.FileStoreHTTP;
import com.dortatra.wcl.sdk.utils.MD5;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Abstraction layer that reads and writes FileStorePath from different types of target
 * (local filesystem, assets, http/https, base64 content), selected by the path's schema.
 */
@SuppressWarnings({"unused", "WeakerAccess"}) public class FileStore {

    // Keys are lowercase schema names; schema only ever returns one of them or SCHEMA_FILE, so
    // every non-null path finds a backend.
    private static HashMap<String, IFileStore> FILESTORE_MAP = new HashMap<>();

    static {
        // SCHEMA_FILE is a compile-time constant, so it already holds "file" here although it is
        // declared below.
        FILESTORE_MAP.put(FileStore.SCHEMA_FILE, new FileStoreFS());
        FILESTORE_MAP.put(new String("asset"), new FileStoreAsset());
        FILESTORE_MAP.put(new String("http"), new FileStoreHTTP());
        // http and https each get their own FileStoreHTTP instance.
        FILESTORE_MAP.put(new String("https"), new FileStoreHTTP());
        FILESTORE_MAP.put(new String("base64"), new FileStoreBase64());
    }

    private static final String SCHEMA_FILE = "file";

    // Null until setCommonPaths is called; tempPath dereferences it.
    private static FileStoreCommonPaths sCommonPaths;

    static IFileStoreInputStream createInputStream(FileStorePath fspath)
            throws IOException {
        IFileStore fileStore = instance(fspath);
        if (fileStore != null) {
            return fileStore.createInputStream(fspath);
        }
        throw new UnsupportedOperationException("Not implemented");
    }

    static IFileStoreOutputStream createOutputStream(FileStorePath fspath)
            throws IOException {
        IFileStore fileStore = instance(fspath);
        if (fileStore != null) {
            return fileStore.createOutputStream(fspath);
        }
        throw new UnsupportedOperationException("Not implemented");
    }

    public static boolean delete(FileStorePath fspath) {
        return (fspath != null) ? instance(fspath).delete(fspath) : false;
    }

    public static boolean exists(FileStorePath fspath) {
        return (fspath != null) ? instance(fspath).exists(fspath) : false;
    }

    /**
     * Extract extension from a path
     *
     * @return the file extension without dot
     */
    public static String extension(FileStorePath fspath) {
        String path = null;
        if (fspath != null) {
            path = instance(fspath).extension(fspath);
        }
        return path;
    }

    public static String filename(FileStorePath fspath) {
        return (fspath != null) ? instance(fspath).filename(fspath) : null;
    }

    public static String fullpath(FileStorePath fspath) {
        return (fspath != null) ? instance(fspath).fullpath(fspath) : null;
    }

    public static FileStoreCommonPaths getCommonPaths() {
        return sCommonPaths;
    }

    public static boolean isBase64(FileStorePath fspath) {
        return (fspath != null) ? ("base64".equals(schema(fspath))) : false;
    }

    // schema is computed before the null check; for a null path it returns null and the check
    // yields false.
    public static boolean isHTTP(FileStorePath fspath) {
        String schema = schema(fspath);
        return (fspath != null) ?
                ("http".equals(schema)) ||
                        ("https".equals(schema)) :
                false;
    }

    public static void makeUnique(FileStorePath fspath) {
        if (fspath == null) {
            return;
        }
        instance(fspath).makeUnique(fspath);
    }

    // Never overwrites an existing destination; the three-argument form with force does that.
    public static boolean rename(FileStorePath src, FileStorePath dst) {
        return ((src != null) && (dst != null)) ? rename(src, dst, false) : false;
    }

    /**
     * Extract the schema from a filestore: the schema is considered to be the part before the
     * first ':'
     *
     * @param fspath the filestore to investigate
     * @return the schema found, or SCHEMA_FILE is no schema found (i.e. mean file://)
     */
    public static String schema(FileStorePath fspath) {
        if (fspath == null) {
            return null;
        }
        String path = fspath.getPath();
        if (path == null) {
            return SCHEMA_FILE;
        }
        int first = path.indexOf(':');
        if (first > 0) {
            String schema = path.substring(0, first).toLowerCase();
            if (FILESTORE_MAP.containsKey(schema)) {
                return schema;
            }
        }
        // By default we apply on local filesystem
        return SCHEMA_FILE;
    }

    public static void setCommonPaths(FileStoreCommonPaths fileStoreCommonPaths) {
        sCommonPaths = fileStoreCommonPaths;
    }

    public static long size(FileStorePath fspath) {
        return (fspath != null) ? instance(fspath).size(fspath) : 0;
    }

    public static String tempPath(FileStorePath fspath) {
        if (fspath == null) {
            return null;
        }
        // Temp file name is the MD5 of the serialized path followed by the file name
        File folder = new File(sCommonPaths.getTempFilesPath(), schema(fspath));
        return new File(folder, MD5.hash(fspath.str()) + "-" + filename(fspath)).getAbsolutePath();
    }

    // Only a null path, whose schema is null, finds no backend here and throws.
    private static IFileStore instance(FileStorePath fspath) {
        IFileStore fileStore = FILESTORE_MAP.get(schema(fspath));
        if (fileStore != null) {
            return fileStore;
        }
        throw new UnsupportedOperationException("Not implemented");
    }

    // Resolves both paths through their backends and renames them as local files. A null or empty
    // full path gives false. With force, an existing destination is deleted first, and a failed
    // delete returns false without attempting the rename.
    public static boolean rename(FileStorePath src, FileStorePath dst, boolean force) {
        String sourcePath = fullpath(src);
        String destinationPath = fullpath(dst);
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destinationPath)) {
            return false;
        }
        File inFile = new File(sourcePath);
        File outFile = new File(destinationPath);
        if (force && outFile.exists() && !outFile.delete()) {
            return false;
        }
        return inFile.renameTo(outFile);
    }
}
