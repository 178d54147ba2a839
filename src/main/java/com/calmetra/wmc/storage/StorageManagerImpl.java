/*
 * Manages the app's storage folders and image files. refreshStorage builds every folder path under
 * external storage, or under the app data directory when external storage is not writable, creates
 * the folders and caches the paths that the getters return. The getters call isPathValid so their
 * folder is created again if it has gone. The image methods shrink pictures with BitmapFactory and
 * write the copies into the images or temporary folder, and resolveFile streams a uri into the
 * temporary folder until reset sets the cancel flag. Storage mount events and permission changes
 * reach this object through notifyStateChanged and the permission listener.
 */
package com.calmetra.wmc.storage;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Registered as a permission listener so that granting the storage permission later re-runs
 * refreshStorage; it unregisters itself once a writable root has been set up.
 */
public class StorageManagerImpl implements StorageApi, PermissionUtils.PermissionListener
{

    /**
     * True only after a refreshStorage run that found external storage writable; a run without the
     * permission leaves it as it was.
     */
    private boolean available = false;

    /**
     * Volatile because reset sets it from another thread while resolveFile's copy loop polls it
     * after every chunk.
     */
    private volatile boolean downloadCancelled;

    /**
     * These paths stay empty until refreshStorage runs with the storage permission granted, and
     * each getter hands back the cached value.
     */
    private String imagesDirPath = "";
    private String videosDirPath = "";
    private String temporaryDirPath = "";
    private String volteDirPath = "";
    private String filesDirPath = "";
    private String sketchDirPath = "";
    private String sharedSketchAndMapDirPath = "";
    private String selfieStickersDirPath = "";

    private String rootPath;

    public static int bufferSize = 50 * 1024;

    private List<StorageListener> listeners = new CopyOnWriteArrayList<StorageListener>();

    //Folder names
    private final String temporaryDirName = "/." + COMLibApp.getContext().getString(R.string.app_name) + "/tmp/";
    /**
     * Both hidden folders start with "/." and are named after the app_name string, so they sit
     * under the root as "/.<name>/tmp/" and "/.<name>/vol/".
     */
    private final String volDirName = "/." + COMLibApp.getContext().getString(R.string.app_name) + "/vol/";
    /**
     * Normalized to a leading and trailing slash, e.g. "ExampleFiles/Example Videos" becomes
     * "/ExampleFiles/Example Videos/", so each can be appended to a root and still name a folder.
     */
    private final String videosDirName = normalizeDirPath("ExampleFiles/Example Videos");
    private final String filesDirName = normalizeDirPath("ExampleFiles");
    private final String imagesDirName = normalizeDirPath("ExampleFiles/Example Images");
    private final String avatarsDirName = normalizeDirPath("ExampleFiles/.avatars");
    private final String sketchDirName = normalizeDirPath("ExampleFiles/Sketch");
    private final String sharedSketchDirName = normalizeDirPath("ExampleFiles/Shared_Sketch_Map");
    private final String selfieStickersDirName = normalizeDirPath("ExampleFiles/Selfie_Stickers");

    /**
     * Constructor
     */
    public StorageManagerImpl()
    {
        // The listener is added before the first refresh, so if that refresh returns early for
        // lack of permission, a later grant still reaches onPermissionsChanged.
        PermissionUtils.addPermissionListener(this);
        refreshStorage();
    }

    /**
     * @param dirPath
     *
     * @return normalized path
     */
    private String normalizeDirPath(String dirPath)
    {
        // An empty string is returned untouched, so it never turns into a bare "/".
        if(!dirPath.isEmpty())
        {
            if(!dirPath.startsWith("/"))
                dirPath = "/" + dirPath;
            if(!dirPath.endsWith("/"))
                dirPath = dirPath + "/";
        }

        return dirPath;
    }

    /**
     * Lazily obtains the root directory
     *
     * @return the root directory
     */
    private String resolveRootPath()
    {
        // A null or blank value counts as unresolved, so the lookup is retried on the next call
        // instead of caching an empty root.
        if(rootPath == null || rootPath.trim().length() == 0)
        {
            rootPath =  AppUtils.getExternalStoragePath();
        }

        return rootPath;
    }

    @Override
    public String getLogPath()
    {
        // Creates the folder first if it is missing; the result is ignored, so the path is
        // returned even when creation failed.
        isPathValid(videosDirPath);
        return videosDirPath;
    }

    @Override
    public boolean isAvailable()
    {
        return available;
    }

    @Override
    public String getImagePath()
    {
        isPathValid(imagesDirPath);
        return imagesDirPath;
    }

    @Override
    public String getVideoPath()
    {
        isPathValid(videosDirPath);
        return videosDirPath;
    }

    @Override
    public String getVoLTEPath()
    {
        isPathValid(volteDirPath);
        return volteDirPath;
    }

    @Override
    public boolean hasAvailableStorage()
    {
        // Needs both the flag from the last refresh and the live mount state, so storage unmounted
        // since then reports false.
        return isAvailable() && canWrite();
    }

    @Override
    public boolean canWrite()
    {
        // Only a fully mounted volume counts; MEDIA_MOUNTED_READ_ONLY fails here although
        // isMounted accepts it.
        return Environment.MEDIA_MOUNTED.equals(getStorageState());
    }

    @Override
    public void refreshStorage()
    {
        // Without the permission nothing is recomputed, so the fields keep their previous values,
        // which are the empty strings on first use.
        if (!PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            UiLog.debug("StorageManager", "initializeDirectoriesToStore | Storage permission not granted");
            return;
        }

        String root;
        // When external storage is not writable the same folder layout is built under the app's
        // private data directory and the flag is cleared.
        if(canWrite())
        {
            UiLog.warnMessage("StorageManager", "initializeDirectoriesToStore | The storage is available.");
            root = resolveRootPath();
            available = true;
        }
        else
        {
            UiLog.warnMessage("StorageManager", "initializeDirectoriesToStore | The storage is not available.");
            root = getAppDataDir();
            available = false;
        }

        String data = root + videosDirName;
        String images = root + imagesDirName;
        String sketch = root + sketchDirName;
        String shared_sketch = root + sharedSketchDirName;
        String selfieStickers = root + selfieStickersDirName;
        String temp = root + temporaryDirName;
        String vol = root + volDirName;
        String avatar = root + avatarsDirName;
        // The files folder path is stored at once and is not created here; getDownloadPath creates
        // it when it is asked for.
        filesDirPath = root + filesDirName;

        UiLog.debug("StorageManager", "initializeDirectoriesToStore | videosDirPath: " + data);
        UiLog.debug("StorageManager", "initializeDirectoriesToStore | imagesDirPath: " + images);
        UiLog.debug("StorageManager", "initializeDirectoriesToStore | temporaryDirPath: " + temp);
        UiLog.debug("StorageManager", "initializeDirectoriesToStore | volteDirPath: " + vol);
        UiLog.debug("StorageManager", "initializeDirectoriesToStore | avatarDirPath: " + avatar);
        UiLog.debug("StorageManager", "initializeDirectoriesToStore | sharedSketchAndMapDirPath: " + shared_sketch);

        // Only the temporary and avatar results are kept, because those two paths are saved to
        // preferences below and only when their folder exists.
        boolean tempPath = isPathValid(temp);
        boolean avatarPath = isPathValid(avatar);

        isPathValid(images);
        isPathValid(data);
        isPathValid(sketch);
        isPathValid(shared_sketch);
        isPathValid(selfieStickers);
        isPathValid(vol);

        // Preferences are written and the permission listener dropped only for a writable external
        // root; with the data-directory fallback the listener stays so a later change can retry.
        if(available)
        {
            if(tempPath)
                PreferencesProvider.getDefaultPreferences().setTemporaryDirPath(temp);

            if(avatarPath)
                PreferencesProvider.getDefaultPreferences().setAvatarDirPath(avatar);

            PermissionUtils.removePermissionListener(this);
        }

        // The fields are assigned after the folders are created, so a getter running meanwhile
        // still sees the previous paths.
        temporaryDirPath = temp.trim();
        volteDirPath = vol.trim();
        videosDirPath = data.trim();
        sketchDirPath = sketch.trim();
        sharedSketchAndMapDirPath = shared_sketch.trim();
        selfieStickersDirPath = selfieStickers.trim();
        imagesDirPath = images.trim();
    }

    @Override
    public String getAppDataPath()
    {
        isPathValid(imagesDirPath);
        return imagesDirPath;
    }

    @Override
    public String getSharedPath()
    {
        // Built from the app data directory rather than the refreshed root, and not created here.
        return getAppDataDir() + avatarsDirName;
    }

    @Override
    public String getRootPath()
    {
        return resolveRootPath();
    }

    /**
     * Get the application directory
     *
     * @return application directory full path
     */
    public String getAppDataDir()
    {
        // The private data directory from ApplicationInfo, used as the fallback root when external
        // storage cannot be written.
        return COMLibApp.getContext().getApplicationInfo().dataDir;
    }

    /**
     * Received files are stored in the files folder.
     */
    @Override
    public String getDownloadPath()
    {
        isPathValid(filesDirPath);
        return filesDirPath;
    }

    @Override
    public String getCachePath()
    {
        return COMLibApp.getContext().getCacheDir().getAbsolutePath();
    }

    @Override
    public String getTemporaryFilesPath()
    {
        isPathValid(temporaryDirPath);
        return temporaryDirPath;
    }

    @Override
    public String getBackupPath()
    {
        // Like getSharedPath, this lives under the app data directory whatever the external state,
        // and the folder is not created.
        return getAppDataDir() + temporaryDirName;
    }

    @Override
    @SuppressLint("NewApi")
    public long getFreeSpace()
    {
        String storage = getRootPath();
        // StatFs.getBlockSizeLong and getAvailableBlocksLong exist from API 18 (JELLY_BEAN_MR2);
        // older devices and unavailable storage report 0.
        if (isAvailable() && canWrite() && storage != null && CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2))
        {
            StatFs stat = new StatFs(storage);
            long blockSize = stat.getBlockSizeLong();

            // Free bytes are available blocks times block size, e.g. 1,000 blocks of 4,096 bytes
            // give 4,096,000.
            return stat.getAvailableBlocksLong() * blockSize;
        }

        return 0;
    }

    /*
     * Listener on External Storage Mount changes.
     */
    @Override
    public void notifyStateChanged(String action)
    {
        // Removal, unmount, bad removal and eject are all treated as unmounted; any action outside
        // these five is ignored.
        if(action.equalsIgnoreCase(Intent.ACTION_MEDIA_REMOVED)
                || action.equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED)
                || action.equalsIgnoreCase(Intent.ACTION_MEDIA_BAD_REMOVAL)
                || action.equalsIgnoreCase(Intent.ACTION_MEDIA_EJECT))
        {
            UiLog.info("StorageManager", "SDCARD unmounted " + action);
            // The copy-on-write list lets a listener unregister from inside its callback without
            // breaking this loop.
            for (StorageListener listener : listeners)
                listener.onStorageUnmounted();
        }
        else if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED))
        {
            UiLog.info("StorageManager", "SDCARD mounted " + action);
            for (StorageListener listener : listeners)
                listener.onStorageMounted();
        }
    }

    @Override
    public String getMediaPath()
    {
        isPathValid(sketchDirPath);
        return sketchDirPath;
    }

    public String getSharedSketchAndMapPath()
    {
        isPathValid(sharedSketchAndMapDirPath);
        return sharedSketchAndMapDirPath;
    }

    public String getSelfieStickersPath()
    {
        isPathValid(selfieStickersDirPath);
        return selfieStickersDirPath;
    }

    /**
     * Returns the given path, or a numbered variant of it that does not exist yet.
     */
    @Override
    public String getDirectory(String filePath)
    {
        // The split is at the last dot in the file name. "dir/a.b.jpg" gives "dir/a.b" and
        // ".jpg", and a name with no dot gets an empty extension. Null or empty input returns
        // null.
        String[] fileName = splitFileName(filePath);
        // Null or empty input has no parts to number, so null is returned without touching the
        // file system.
        if(fileName == null)
            return null;

        // Numbering starts at 0 and the name is rebuilt from the original parts each time, so
        // "/tmp/a.jpg" tries "/tmp/a_0.jpg", then "/tmp/a_1.jpg", and never "/tmp/a_0_1.jpg".
        int count = 0;
        File temp = new File(filePath);
        while(temp.exists())
        {
            // The resulted file_<count>.<ext>
            String joinedFileName = fileName[0] + "_" + count++ + fileName[1];
            temp = new File(joinedFileName);
            filePath = joinedFileName;
        }

        return filePath;
    }

    /**
     * Creates the folder when it does not exist.
     */
    @Override
    public boolean isPathValid(String path)
    {
        // One trailing separator is dropped before the File is built, e.g. "/data/x/" becomes
        // "/data/x"; a path that is only "/" keeps its slash.
        if(!TextUtils.isEmpty(path) && path.endsWith(File.separator) && (path.length() - 1) > 0)
            path = path.substring(0, (path.length() - 1));

        File folder = new File(path);
        // A plain file already at this path also fails the directory test, and mkdirs then returns
        // false, so the method reports false.
        if(!folder.exists() || !folder.isDirectory())
        {
            UiLog.debug("StorageManager", "Creating directory: " + path);
            // mkdirs creates any missing parent folders as well as the last one.
            if(!folder.mkdirs())
            {
                UiLog.warnMessage("StorageManager", "ensureFolderExists | Failed creating the directory.");
                return false;
            }
        }
        return true;
    }

    /**
     * @param filePath
     *
     * @return filename parts
     */
    private String[] splitFileName(String filePath)
    {
        // Null and empty both return null, which getDirectory passes on to its caller.
        if(filePath == null || filePath.equals(""))
            return null;

        String pName = "";
        String pExt = "";

        String chunkFileName = filePath;

        int lastDotIndex = chunkFileName.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name, so "/x.y/file" keeps the whole
        // path as the name with an empty extension.
        if(lastDotIndex < 0 || lastDotIndex < chunkFileName.lastIndexOf('/'))
            lastDotIndex = chunkFileName.length();

        pName = chunkFileName.substring(0, lastDotIndex);
        if(lastDotIndex < chunkFileName.length())
            pExt = chunkFileName.substring(lastDotIndex);

        return new String[]{pName, pExt};
    }

    /**
     * The single place this class reads the external storage state; canWrite, isMounted and the
     * image methods all go through it.
     */
    final String getStorageState()
    {
        return Environment.getExternalStorageState();
    }

    @Override
    public String getSdCardPath()
    {
        isPathValid(volteDirPath);
        return volteDirPath;
    }

    @Override
    public boolean isMounted()
    {
        // Accepts read-only mounts as well, so a volume can be mounted here while canWrite still
        // returns false.
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(getStorageState()) || Environment.MEDIA_MOUNTED.equals(getStorageState());
    }

    /**
     * Writes a downscaled copy of the image for the given size, keeping its EXIF orientation.
     */
    @Override
    public FileStorePath resolveTransferPath(FileStorePath path, FileTransferConfig.ThumbnailSize size)
    {
        OutputStream outputStream = null;

        // Each early return hands back the input path, so callers always get a usable path,
        // resized or not.
        if (!Environment.MEDIA_MOUNTED.equals(getStorageState()))
            return path;

        if (size == FileTransferConfig.ThumbnailSize.ORIGINAL)
            return path;

        if(!FileStore.exists(path))
            return path;

        Bitmap b;
        FileStoreInputStream fs = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the dimensions, so the full image is never loaded just
            // to work out the scale.
            options.inJustDecodeBounds = true;
            fs = new FileStoreInputStream(path);
            BitmapFactory.decodeStream(fs, null, options);
            AppUtils.closeQuietly(fs);

            double maxLength = Math.max(options.outHeight, options.outWidth);
            double ratio = maxLength / size.getWidth();
            // E.g. a 4000x3000 image for a 1280-wide size gives 4000 / 1280 = 3.125, rounded up to
            // 4; BitmapFactory rounds a sample size down to a power of two, so a ratio of 2.5
            // decodes at 2.
            final int scale = (int) Math.ceil(ratio);

            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            fs = new FileStoreInputStream(path);

            // A second stream is opened because the bounds pass has already read and closed the
            // first.
            b = BitmapFactory.decodeStream(fs, null, options);
        }
        catch (IOException e)
        {
            UiLog.errorMessage("StorageManager", "Problem decoding image" + e.getMessage());
            return path;
        }
        catch (OutOfMemoryError e)
        {
            UiLog.errorMessage("StorageManager", "Problem decoding image - OutOfMemoryError: " + e.getMessage());
            return path;
        }
        finally
        {
            AppUtils.closeQuietly(fs);
        }

        if (b == null)
        {
            UiLog.debug("StorageManager", "Couldn't create resized image");
            return path;
        }

        try
        {
            // The copy goes to the same full path under the view named by the size, so the source
            // file itself is not overwritten.
            FileStorePath filePath = new FileStorePath(FileStore.fullpath(path), size.getView());
            outputStream = new FileStoreOutputStream(filePath);

            // The source is JPEG-compressed at the size's quality and then recycled, so the bitmap
            // must not be used after this line.
            b.compress(Bitmap.CompressFormat.JPEG, size.getQuality(), outputStream);
            b.recycle();

            // Bitmap.compress writes no EXIF data, so the orientation tag is copied from the
            // source to keep the picture upright when shown.
            ExifInterface oldExif = new ExifInterface(FileStore.fullpath(path));
            String exifOrientation = oldExif.getAttribute(ExifInterface.TAG_ORIENTATION);

            if (exifOrientation != null)
            {
                UiLog.debug("StorageManager", "resize image, update rotation metadata: " + exifOrientation);
                ExifInterface newExif = new ExifInterface(FileStore.fullpath(filePath));
                UiLog.debug("StorageManager", "set resized orientation: " + exifOrientation);
                newExif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
                newExif.saveAttributes();
            }
            else
            {
                UiLog.errorMessage("StorageManager", "null exif orientation");
            }

            return filePath;
        }
        catch(Exception e)
        {
            UiLog.debug("StorageManager", "Couldn't save resized image");
        }
        finally
        {
            AppUtils.closeQuietly(outputStream);
        }

        return path;
    }

    /**
     * Scales and recompresses the image until the file fits into maxSize bytes.
     */
    @Override
    public FileStorePath resolvePath(FileStorePath source, int maxSize)
    {
        // Unlike resolveTransferPath, every failure here returns null rather than the source path.
        final String methodName = "resizeImage. ";
        if (!Environment.MEDIA_MOUNTED.equals(getStorageState()))
            return null;

        FileStorePath destination = source;

        if(destination != null && !FileStore.exists(destination))
            return null;

        // A file already within maxSize is returned as-is without decoding or copying.
        long imageFileSize = FileStore.size(destination);
        if (imageFileSize <= maxSize)
        {
            UiLog.debug("StorageManager", methodName + "No need to resize image. imageFileSize=" + imageFileSize + " .maxFileSize=" + maxSize);
            return destination;
        }

        Bitmap bitmap;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileStoreInputStream is = new FileStoreInputStream(destination);

            BitmapFactory.decodeStream(is, null, options);
            is.close();

            // Images whose longer side is at most 1280 pixels are decoded at full size and only
            // recompressed below.
            if (options.outWidth <= 1280 && options.outHeight <= 1280)
            {
                options = new BitmapFactory.Options();
                is = new FileStoreInputStream(destination);
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            }
            else
            {
                double ratio = 1280.0 / (double) Math.max(options.outHeight, options.outWidth);

                // The sample size is two to the power of the rounded halving count, e.g. a longer
                // side of 5000 gives ratio 0.256, log base 0.5 of that is about 1.97, rounded to
                // 2, so scale 4 and a 1250-pixel decode.
                int scale = (int)Math.pow(2, (int) Math.round(Math.log(ratio) / Math.log(0.5)));

                options = new BitmapFactory.Options();
                options.inSampleSize = scale;

                is = new FileStoreInputStream(destination);
                Bitmap originalBitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
                int width = originalBitmap.getWidth();
                int height = originalBitmap.getHeight();

                // The decoded bitmap is then scaled so its longer side is exactly 1280 and the
                // other keeps the aspect, e.g. 1250x938 becomes 1280x960; a scaleRatio of 1.0
                // leaves the value unchanged.
                if (width == height)
                {
                    bitmap = BitmapUtils.scaleBitmap(originalBitmap, 1280, 1280, false);
                }
                else if (width > height)
                {
                    double scaleRatio = 1.0;
                    bitmap = BitmapUtils.scaleBitmap(originalBitmap, 1280, (int) ((height * 1280) / (width * scaleRatio)), false);
                }
                else
                {
                    double scaleRatio = 1.0;
                    bitmap = BitmapUtils.scaleBitmap(originalBitmap, (int) ((width * 1280) / (height * scaleRatio)), 1280, false);
                }

                originalBitmap.recycle();
            }
        }
        catch (Exception e1)
        {
            UiLog.errorMessage("StorageManager", methodName + "Failed to process image:" + e1.getMessage());
            return null;
        }

        if (bitmap == null)
        {
            UiLog.warnMessage("StorageManager", "resizeImage | Couldn't create resized image.");
            return null;
        }

        String imagePath = FileStore.fullpath(destination);
        if (TextUtils.isEmpty(imagePath))
            imagePath = destination != null ? destination.getPath() : "";

        // Rotation from the source's EXIF is applied to the pixels because the JPEG written later
        // has no EXIF tag of its own.
        bitmap = BitmapUtils.applyExifRotation(imagePath, bitmap, -1);

        String fileName;
        String[] parts = imagePath.split("/");
        if (parts.length == 0)
            fileName = "sent_" + System.currentTimeMillis();
        else
            fileName = parts[parts.length - 1];

        // A source already inside the images folder gets a fresh timestamped name, so the copy is
        // clearly separate from the original there.
        if (imagePath.contains(imagesDirPath))
            fileName = "sent_" + System.currentTimeMillis() + ".jpg";

        // Refreshing first makes sure imagesDirPath is set and its folder exists, and getDirectory
        // then picks a name that does not exist yet so nothing is overwritten.
        refreshStorage();
        imagePath = getDirectory(imagesDirPath + fileName);
        destination = new FileStorePath(imagePath, FileStorePath.View.ORIGINAL);
        ByteArrayOutputStream bos = null;
        while (true)
        {
            // Quality starts at 104 and drops by 5 before each try, so the tries run 99, 94, down
            // to 4.
            int percent = 104;
            while (true)
            {
                try
                {
                    bos = new ByteArrayOutputStream();
                    Bitmap compressable = Bitmap.createBitmap(bitmap);
                    percent -= 5;
                    // Once quality would go below zero the bitmap loses 100 pixels in each
                    // dimension and the outer loop restarts at 99; the only ways out are a fitting
                    // result or an exception.
                    if (percent <= 0)
                    {
                        // Image compression was not enough. Shrink the image and start over
                        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - 100, bitmap.getHeight() - 100, true);
                        break;
                    }
                    compressable.compress(Bitmap.CompressFormat.JPEG, percent, bos);
                    // The size is measured on the compressed bytes in memory, so only a result
                    // that fits is ever written to the file.
                    int length = bos.toByteArray().length;
                    //Size threshold
                    if (length <= maxSize)
                    {
                        FileStoreOutputStream fos = new FileStoreOutputStream(destination);
                        try
                        {
                            fos.write(bos.toByteArray(), 0, length);
                        }
                        finally
                        {
                            AppUtils.closeQuietly(fos);
                        }
                        bitmap.recycle();
                        compressable.recycle();

                        UiLog.debug("StorageManager",
                                methodName + "Resized image saved: " + imagePath + " .imageFileSize=" + length);
                        return destination;
                    }
                }
                catch (Exception e)
                {
                    UiLog.warnMessage("StorageManager", "resizeImage | Couldn't resized image | reason=" + e.getLocalizedMessage());
                    return null;
                }
                finally
                {
                    AppUtils.closeQuietly(bos);
                }
            }
        }
    }

    /**
     * Returns a path to the file, or to a subsampled copy of it that fits into maxSize bytes.
     */
    @Override
    public String buildFileKey(File source, long maxSize)
    {
        // Files already within maxSize are returned by path without being decoded.
        if (source.length() <= maxSize)
            return source.getAbsolutePath();

        // File is too big. Try to display it by resizing the image into a smaller one
        int sampleSize = 2;
        // Each round doubles the sample size, 2, 4, 8 and so on, quartering the pixel count, and
        // deletes the oversized copy from the previous try.
        while (true)
        {
            String largeFilePath = source.getAbsolutePath();
            String imagePath = resizeImageSample(largeFilePath, sampleSize);
            // Resizing failed, so the source itself came back; it must not be deleted
            if (imagePath.equals(largeFilePath))
                return largeFilePath;
            File image = new File(imagePath);
            if (image.length() <= maxSize)
            {
                return image.getAbsolutePath();
            }
            else
            {
                sampleSize *= 2;
                image.delete();
            }
        }
    }

    /**
     * Returns the input path unchanged on every failure, which is how buildFileKey tells that no
     * copy was made.
     */
    private String resizeImageSample(final String methodName, int sampleSize)
    {
        if (!Environment.MEDIA_MOUNTED.equals(getStorageState()))
            return methodName;

        File imageFile = new File(methodName);
        if (!imageFile.exists())
        {
            return methodName;
        }

        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream is = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            options = new BitmapFactory.Options();
            // The sample size comes straight from the caller, so the decoded bitmap shrinks in
            // steps that BitmapFactory rounds to powers of two.
            options.inSampleSize = sampleSize;
            is = new FileInputStream(imageFile);
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        }
        catch (IOException e)
        {
            UiLog.errorMessage("StorageManager", "Problem decoding image" + e.getMessage());
            return methodName;
        }
        catch (OutOfMemoryError e)
        {
            UiLog.errorMessage("StorageManager", "Problem decoding image - OutOfMemoryError: " + e.getMessage());
            return methodName;
        }

        if (bitmap == null)
        {
            UiLog.debug("StorageManager", "Couldn't create resized image");
            return methodName;
        }

        bitmap = BitmapUtils.applyExifRotation(methodName, bitmap, -1);

        String fileName;
        String parts[] = methodName.split("/");
        // The last path segment becomes the copy's name; split on a path that is only slashes
        // leaves no segments, and a timestamped name is used instead.
        if (parts.length == 0)
            fileName = "tempImage_" + System.currentTimeMillis();
        else
            fileName = parts[parts.length - 1];

        refreshStorage();
        // The copy goes into the temporary folder under a numbered name if needed, so the source
        // and earlier copies are not overwritten.
        fileName = getDirectory(temporaryDirPath + fileName);
        try
        {
            imageFile = new File(fileName);
            FileOutputStream fos = new FileOutputStream(imageFile);
            // Written as JPEG at quality 75 whatever the source format, so smaller output here
            // comes from the sample size and not from the quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
        }
        catch(Exception e)
        {
            UiLog.debug("StorageManager", "Couldn't save resized image");
            return methodName;
        }

        UiLog.debug("StorageManager", "Resized image saved: " + fileName);
        return fileName;
    }

    /**
     * Copies the content behind the uri into a new file in the temporary folder.
     */
    @Override
    public File resolveFile(String filename, Uri url)
    {
        // Cleared at the start so a reset from an earlier download does not cancel this one.
        downloadCancelled = false;

        File directory;

        // External storage state is read directly here, and the cache directory is used when
        // external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            directory = new File(StorageManager.getInstance().getTemporaryFilesPath());
        else
            directory = COMLibApp.getContext().getCacheDir();

        if (directory != null && !directory.exists())
            directory.mkdirs();

        // The name is numbered if a file already exists, so an earlier download with the same name
        // is kept.
        filename = getDirectory(directory.getAbsolutePath() + "/" + filename);
        File file = new File(filename);
        InputStream is = null;
        FileOutputStream fos = null;

        try
        {
            // The canonical check rejects a filename that resolves outside the chosen folder, such
            // as one containing "../", before any stream is opened.
            if (!isInsideDirectory(directory, file))
            {
                UiLog.warnMessage("StorageManager", "getFile | file is outside of the download folder | filename=" + filename);
                return null;
            }

            // content and file uris go through the ContentResolver; any other scheme is opened as
            // a java.net.URL.
            if(ContentResolver.SCHEME_CONTENT.equals(url.getScheme()) || ContentResolver.SCHEME_FILE.equals(url.getScheme()))
                is = COMLibApp.getContext().getContentResolver().openInputStream(url);
            else
                is = new URL(url.toString()).openStream();

            fos = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int len;

            if (is != null)
            {
                UiLog.debug("StorageManager", "start file download...");

                while((len = is.read(buff)) != -1)
                {
                    fos.write(buff, 0, len);

                    // Cancellation is checked after each 1 KB chunk is written, so reset stops the
                    // copy within one read and makes this call return null.
                    if (downloadCancelled)
                    {
                        fos.close();
                        return null;
                    }
                }
            }

            UiLog.debug("StorageManager", "download finish");

            // A null input stream skips the copy loop, and the empty file created above is still
            // returned.
            fos.close();
            is.close();

            return file;
        }
        catch (Exception e)
        {
            UiLog.warn("StorageManager", "getFile | error getting file | filename=" + filename + " | url=" + url, e);
            return null;
        }
        finally
        {
            AppUtils.closeQuietly(fos);
            AppUtils.closeQuietly(is);
        }
    }

    private boolean isInsideDirectory(File directory, File file) throws IOException
    {
        String base = directory.getCanonicalPath();
        // The trailing separator stops a sibling with the same prefix matching, e.g. "/tmp/dir2/x"
        // is not taken as inside "/tmp/dir".
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public void reset()
    {
        // Only sets the flag; a running resolveFile notices it after its next chunk.
        downloadCancelled = true;
    }

    @Override
    public void onPermissionsUpdating()
    {
        // do nothing
    }

    @Override
    public void onPermissionsChanged()
    {
        UiLog.debug("StorageManager", "onPermissionResult");
        // Re-runs the whole folder setup, which removes this listener if storage has become
        // writable.
        refreshStorage();
    }

    @Override
    public void registerListener(StorageListener listener)
    {
        // Null is ignored and an already registered listener is not added twice, so each gets one
        // callback per event.
        if(listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void unregisterListener(StorageListener listener)
    {
        if(listener != null)
            listeners.remove(listener);
    }

    /**
     * Starts a background media scan of the given file.
     */
    @Override
    public void setRootPath(String path)
    {
        // Null or empty input is logged and ignored; otherwise a MediaScanTask is launched with
        // this manager and the path.
        if (TextUtils.isEmpty(path))
        {
            UiLog.warnMessage("StorageManager", "scanFile | Empty filename.");
            return;
        }

        TaskExecutors.launchSafelyTask(new MediaScanTask(this, path));
    }

    @Override
    public String resolveName( String prefix, String suffix )
    {
        try
        {
            // The file is created in the temporary folder, which getTemporaryFilesPath creates
            // when missing; an IOException yields an empty string, while a prefix under three
            // characters makes createTempFile throw IllegalArgumentException.
            File file = File.createTempFile( prefix, suffix, new File( getTemporaryFilesPath() ) );
            return file.getAbsolutePath();
        }
        catch ( IOException e )
        {
            return "";
        }
    }

    @Override
    public String getInternalPath()
    {
        // Returns the cached files path without calling isPathValid, so unlike getDownloadPath it
        // does not create the folder.
        return filesDirPath;
    }

}
