/*
 * Describes an image to be attached to an MMS message and turns it into a PduPart. The constructor
 * resolves the file path, file name and MIME type, either by querying a content URI or by reading
 * a plain path, then reads the pixel dimensions from that path without loading pixels. toPdu()
 * builds a part that only references the URI, while getResizedPdu() passes the stored dimensions
 * to resizeImageData(), which decodes the URI's stream, scales and JPEG-compresses the image under
 * size limits and returns the bytes or null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dortatra.wcl.ReportManagerAPI;
import com.google.android.mms.pdu.PduPart;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MmsImageAttachment {

    private final Context context;
    private final ContentResolverProxy contentQuery;
    private final Uri uri;

    private String filePath;
    private String fileName;
    private String mimeType;

    private int width;
    private int height;

    /**
     * Null arguments throw. Only the content scheme goes through a query; any other URI, including
     * one with no scheme, is treated as a file path. contentQuery must be set before
     * initFromContentUri uses it, and uri before decodeBounds() logs it.
     */
    public MmsImageAttachment(Context context, Uri uri) {
        if (context == null || uri == null) {
            throw new IllegalArgumentException();
        }
        String scheme = uri.getScheme();
        this.contentQuery = new DefaultSqliteWrapper();

        if (scheme != null && scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            initFromContentUri(context, uri);
        } else {
            initFromFilePath(context, uri);
        }
        this.uri = uri;
        this.context = context;

        decodeBounds();

    }

    /**
     * A null cursor throws to the caller. Row-count and column errors below are logged and then
     * rethrown to the caller. Once obtained, the cursor is closed on every path.
     */
    private void initFromContentUri(Context context, Uri uri) {
        Cursor c = contentQuery.query(context, context.getContentResolver(), uri, null, null, null, null);
        String uriString = null;
        // Cleared so that, when the cursor supplies no usable name, the check after the branch
        // falls back to parseFileName().
        fileName = null;
        if (c == null) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            if ((c.getCount() != 1) || !c.moveToFirst()) {
                throw new IllegalArgumentException("Query on " + uri + " returns 0 or multiple rows.");
            }
            // The local fileName shadows the field, which is set only when the fn column holds a
            // non-empty value.
            if (isMmsUri(uri)) {
                String fileName = c.getString(c.getColumnIndexOrThrow("fn"));
                if (!TextUtils.isEmpty(fileName)) {
                    this.fileName = fileName.replace(' ', '_');
                }
                uriString = c.getString(c.getColumnIndexOrThrow("_data"));
                mimeType = c.getString(c.getColumnIndexOrThrow("ct"));
            } else {
                // For other providers the path comes from the URI itself, and the MIME type from
                // mime_type, or from mimetype when that column is absent.
                uriString = uri.getPath();
                try {
                    mimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
                } catch (IllegalArgumentException e) {
                    mimeType = c.getString(c.getColumnIndexOrThrow("mimetype"));
                }

                // The display name is optional: getColumnIndex returns -1 when the column is
                // absent, and an empty name is also reset to null.
                int dataIdx = c.getColumnIndex("_display_name");
                if (dataIdx != -1) {
                    fileName = c.getString(dataIdx);
                    if (!TextUtils.isEmpty(fileName)) {
                        fileName = fileName.replace(' ', '_');
                    } else {
                        fileName = null;
                    }
                }
            }
            filePath = uriString;
            if (fileName == null) {
                parseFileName();
            }
        } catch (IllegalArgumentException e) {
            ReportManagerAPI.error("COMLib.Mms.image", "initFromContentUri couldn't load image uri: " + uri, e);
            throw e;
        } finally {
            c.close();
        }
    }

    private void initFromFilePath(Context context, Uri uri) {
        this.filePath = uri.getPath();
        MimeTypeMap mtm = MimeTypeMap.getSingleton();
        // The extension is taken from the lowercased path as a URL; if that yields nothing, the
        // text after the last dot in the whole path is used, so /x/photo.PNG gives png. When the
        // map has no entry, mimeType stays null and getMimeType() reports
        // application/octet-stream.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(this.filePath.toLowerCase());
        if (TextUtils.isEmpty(fileExtension)) {
            int last = filePath.lastIndexOf('.');
            if (last >= 0) {
                fileExtension = filePath.substring(last + 1).toLowerCase();
            }
        }
        mimeType = mtm.getMimeTypeFromExtension(fileExtension);
        parseFileName();
    }

    private void parseFileName() {
        // Keeps the text after the last slash (character 47); a path without slashes is kept
        // whole. Example: /sd/.my pic.jpg becomes .my pic.jpg, then my pic.jpg, then my_pic.jpg. A
        // lone dot is left unchanged.
        fileName = filePath.substring(filePath.lastIndexOf(47) + 1);
        if (fileName.startsWith(".") && fileName.length() > 1) {
            fileName = fileName.substring(1);
        }
        fileName = fileName.replace(' ', '_');
    }

    /**
     * Decodes only the header, so no pixel memory is allocated; it reads filePath rather than the
     * URI, so for content URIs it depends on the path found by the query.
     */
    private void decodeBounds() {
        ReportManagerAPI.trace("COMLib.Mms.image", "mUri: " + uri.toString());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.filePath, bounds);
        width = bounds.outWidth;
        height = bounds.outHeight;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * No image bytes are read; the part carries the URI, and name and file name are the same bytes
     * in the platform default charset.
     */
    public PduPart toPdu() {
        PduPart part = new PduPart();
        byte[] fileName = getFileName().getBytes();
        part.setCharset(106);
        part.setName(fileName);
        part.setFilename(fileName);
        part.setContentType(getMimeType().getBytes());
        part.setDataUri(uri);
        return part;
    }

    public static boolean isMmsUri(Uri uri) {
        String authority = uri.getAuthority();
        return authority.startsWith("mms");
    }

    public String getMimeType() {
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    /**
     * Returns null when resizeImageData() gives up. The content type is fixed to image/jpeg
     * because the bytes always come from JPEG compression, whatever getMimeType() reports.
     */
    public PduPart getResizedPdu(int widthLimit, int heightLimit, int maxSize) {
        PduPart part = new PduPart();
        byte[] imgBytes = resizeImageData(width, height, widthLimit, heightLimit, maxSize, uri, context);
        if (imgBytes == null) {
            return null;
        }
        part.setData(imgBytes);
        part.setContentType("image/jpeg".getBytes());
        byte[] fileName = getFileName().getBytes();
        part.setName(fileName);
        part.setFilename(fileName);
        return part;
    }

    public static byte[] resizeImageData(int width, int height, int widthLimit, int heightLimit, int maxSize, Uri uri, Context context) {
        // Caps the compression passes below at three; the decode loop uses its own literal 4.
        int MAX_TRIES = 4;
        // Shrink the scale factor until both dimensions fit the limits
        float initialScaleFactor = 1.0F;
        float maxWidth = width * initialScaleFactor;
        // Example: width 2000 with widthLimit 640 scales by 0.75 four times, to a factor of about
        // 0.316 and 632.8 pixels; the height loop continues from that factor, so height 1500 with
        // heightLimit 480 gives 474.6 and needs no further step.
        while (maxWidth > widthLimit) {
            initialScaleFactor *= 0.75F;
            maxWidth = width * initialScaleFactor;
        }
        float maxHeight = height * initialScaleFactor;
        while (maxHeight > heightLimit) {
            initialScaleFactor *= 0.75F;
            maxHeight = height * initialScaleFactor;
        }
        ReportManagerAPI.trace("COMLib.Mms.image", "getResizedBitmap: wlimit=" + widthLimit + ", hlimit=" + heightLimit + ", sizeLimit=" + maxSize + ", width=" + width + ", height=" + height + ", initialScaleFactor=" + initialScaleFactor + ", uri=" + uri);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = null;
            // Each try reopens the stream because the previous decode consumed it. sampleSize goes
            // 1, 2, 4, so there are at most three decodes; a null bitmap ends the method at once
            // instead of retrying.
            int sampleSize = 1;
            int tryCounter = 1;
            // Decode with a growing sample size while decoding runs out of memory
            do {
                InputStream input = context.getContentResolver().openInputStream(uri);
                options.inSampleSize = sampleSize;
                try {
                    bitmap = BitmapFactory.decodeStream(input, null, options);
                    if (bitmap == null) {
                        return null;
                    }
                } catch (OutOfMemoryError e) {
                    ReportManagerAPI.warn("COMLib.Mms.image", "getResizedBitmap: img too large to decode (OutOfMemoryError), may try with larger sampleSize. Curr sampleSize=" + sampleSize);
                    sampleSize *= 2;
                    tryCounter++;
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e2) {
                            ReportManagerAPI.error("COMLib.Mms.image", e2.getMessage(), e2);
                        }
                    }
                }
            } while ((bitmap == null) && (tryCounter < 4));
            if (bitmap == null) {
                if (tryCounter >= 4) {
                    ReportManagerAPI.trace("COMLib.Mms.image", "getResizedImageData: gave up after too many attempts to resize");
                }
                return null;
            }

            // options.outWidth and outHeight hold the decoded, possibly subsampled size and are
            // not updated by scaling, so fitsLimits has the same value on every pass.
            int attempt = 1;
            int quality = 95;
            int actualMaxSize = 0;
            ByteArrayOutputStream out = null;

            while (true) {
                boolean resultTooBig = false;
                try {
                    boolean fitsLimits = options.outWidth <= widthLimit && options.outHeight <= heightLimit;
                    // Scaling targets the original size times the current factor, not the
                    // subsampled size. It runs on the first pass only when the decoded bitmap
                    // exceeds a limit, and on later passes whenever the previous output exceeded
                    // maxSize.
                    if (!fitsLimits || (out != null && out.size() > maxSize)) {
                        int w = (int) (width * initialScaleFactor);
                        int h = (int) (height * initialScaleFactor);
                        ReportManagerAPI.trace("COMLib.Mms.image", "getResizedImageData: retry scaling using Bitmap.createScaledBitmap: w=" + w + ", h=" + h);
                        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                        if (bitmap == null) {
                            ReportManagerAPI.trace("COMLib.Mms.image", "Bitmap.createScaledBitmap returned NULL!");
                            return null;
                        }
                    }

                    out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    actualMaxSize = out.size();

                    // Compress once more with a quality lowered in proportion to the overshoot
                    if (actualMaxSize > maxSize) {
                        // Example: quality 95, maxSize 100000 and a 150000-byte output give
                        // 95*100000/150000 = 63 after integer division, with a floor of 50. The
                        // lowered quality carries over to later passes.
                        quality = (quality * maxSize) / actualMaxSize;
                        if (quality < 50) {
                            quality = 50;
                        }
                        ReportManagerAPI.trace("COMLib.Mms.image", "getResizedImageData: compress(2) w/ quality=" + quality);
                        out = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    }
                } catch (OutOfMemoryError e3) {
                    // Swallowed so the loop moves on to the next pass with a smaller factor.
                    ReportManagerAPI.warn("COMLib.Mms.image", "getResizedImageData - image too big (OutOfMemoryError), will try  with smaller scale factor, cur scale factor: " + initialScaleFactor);
                }

                ReportManagerAPI.trace("COMLib.Mms.image", "attempt=" + attempt + " size=" + (out == null ? 0 : out.size()) + " width=" + (width * initialScaleFactor) + " height=" + (height * initialScaleFactor) + " scaleFactor=" + initialScaleFactor + " quality=" + quality);
                // attempt goes 2, 3, 4, so at most three passes run before returning, each rescale
                // 0.75 of the previous one.
                initialScaleFactor *= 0.75F;
                attempt++;
                if (out == null || out.size() > maxSize) {
                    resultTooBig = true;
                }
                if (resultTooBig && attempt < MAX_TRIES) {
                    continue;
                }
                // The final bitmap is recycled on both exits; toByteArray() returns a copy of the
                // buffer, independent of the bitmap.
                bitmap.recycle();
                if (resultTooBig) {
                    ReportManagerAPI.trace("COMLib.Mms.image", "getResizedImageData returning NULL because the result is too big:  requested max: " + maxSize + " actual: " + out.size());
                }
                return resultTooBig ? null : out.toByteArray();
            }
        } catch (OutOfMemoryError e4) {
            // Out-of-memory errors outside the inner handlers and a FileNotFoundException from
            // openInputStream both end in null after logging.
            ReportManagerAPI.error("COMLib.Mms.image", e4.getMessage(), e4);
            return null;
        } catch (FileNotFoundException e5) {
            ReportManagerAPI.error("COMLib.Mms.image", e5.getMessage(), e5);
            return null;
        }
    }

}
