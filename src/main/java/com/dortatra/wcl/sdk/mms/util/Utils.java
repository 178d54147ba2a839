/*
 * Static helpers that build, inspect and store MMS PDUs. Outgoing media is checked by
 * mediaSourceValid for existence, size and file extension, then addBodyToSendRequest or
 * addTextBodyToSendRequest replaces the SendReq body with a one-part multipart body. setupSendReq
 * fills in recipients, sender, date, message class and transaction id, and storeSendReq persists
 * the request into the drafts location. Received and report PDUs are read through getPduFrom,
 * getPduTo and getPduDate, which switch on the numeric message type and cast to the matching PDU
 * class. The getMmsState methods map protocol status codes to small integer states.
 */
package com.dortatra.wcl.sdk.mms.util;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreInputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sync.NativeMMS;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.ReadOrigInd;
import com.google.android.mms.pdu.ReadRecInd;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;

import unnamed.ContentResolverProxy;
import unnamed.MmsImageAttachment;
import unnamed.MmsUtils;
import unnamed.PduPersister;

public class Utils
{
    /**
     * Converts an expiry header, given as a (format, value) pair, into an absolute time in
     * seconds.
     */
    public static class HeaderFormatter
    {
        /**
         * The second argument is read as milliseconds and truncated to whole seconds before the
         * relative value is added. With pair (129, 3600) and 1000000 it returns 1000 + 3600 =
         * 4600. With any other format, 3600 comes back unchanged.
         */
        public static long expiryToAbsolute(final Pair<Integer, Long> pair, final long seconds)
        {
            // -1 is only a placeholder, because both branches below overwrite it.
            long result = -1L;
            final int format = pair.first;
            final long value = pair.second;

            // 129 marks a relative expiry value
            if (format == 129)
            {
                result = TimeUnit.MILLISECONDS.toSeconds(seconds) + value;
            }
            else
            {
                result = value;
            }

            return result;
        }
    }

    private static final String TAG = "COMLib.Sync.MMSModule.Utils";

    private static final String MMS_TYPE_AUDIO = "audio";
    private static final String MMS_TYPE_VIDEO = "video";
    private static final String MMS_TYPE_IMAGE = "image";
    private static final String MMS_TYPE_TEXT = "text";

    private static final String DEFAULT_MESSAGE_CLASS = "personal";

    /**
     * Bounds passed to MmsImageAttachment.getResizedPdu when an image is larger than the
     * configured maximum message size.
     */
    private static final int IMAGE_HEIGHT_LIMIT = 480;
    private static final int IMAGE_WIDTH_LIMIT = 640;

    /**
     * Returns false and leaves the PDU untouched when the path is empty, has no extension, has a
     * text major type, or an image part can't be built. Text content goes through
     * addTextBodyToSendRequest instead. On success, any existing body is replaced by a body
     * holding this single part.
     */
    public static boolean addBodyToSendRequest(final Context context, final SendReq pdu, final String filePath, final MediaType mtype)
    {
        boolean result = true;

        // Protect from empty

        if (filePath == null || filePath.isEmpty())
        {
            ReportManagerAPI.debug(TAG, "file path is invalid");
            result = false;
        }
        else
        {
            // Only checked for null here. The extension itself is compared against the media type
            // later, in mediaSourceDoesNotMatchMediaType.
            final String ext = getMediaTypeFromMediaSource(filePath);

            if (ext == null)
            {
                ReportManagerAPI.debug(TAG, "getMediaTypeFromMediaSource is null");
                result = false;
            }
            else
            {
                final String majorType = mtype.getMajortype();

                if (MMS_TYPE_TEXT.equalsIgnoreCase(majorType))
                {
                    result = false;
                }
                else
                {
                    ReportManagerAPI.debug(TAG, "MMS filePath: " + filePath + " contentType:" + mtype.toString());

                    PduPart part = null;

                    if (MMS_TYPE_IMAGE.equalsIgnoreCase(majorType))
                    {
                        // image that may need resize

                        part = checkImageSizeAndGeneratePduPart(context, filePath);

                        if (part == null)
                        {
                            result = false;
                        }
                    }
                    else
                    {
                        // not an image, assuming no need for resizing

                        final File file = new File(filePath);
                        part = new PduPart();
                        // Non-image parts are named after the file and reference it by a file Uri,
                        // so the bytes are not loaded at this point.
                        part.setCharset(4);
                        part.setName(file.getName().getBytes());
                        part.setContentType(mtype.toString().getBytes());
                        part.setDataUri(Uri.fromFile(file));
                    }

                    if (part != null)
                    {
                        final PduBody body = new PduBody();
                        body.addPart(part);

                        // setBody replaces the previous body, so calling this twice keeps only the
                        // last attachment.
                        pdu.setBody(body);

                        pdu.setContentType("application/vnd.wap.multipart.mixed".getBytes());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds a single inline text/plain part whose bytes are encoded with the platform default
     * charset. It returns false only for null or empty text, in which case the PDU is left as it
     * was.
     */
    public static boolean addTextBodyToSendRequest(final Context context, final SendReq pdu, final String text)
    {
        boolean result = true;

        // Protect from empty

        if (text == null || text.isEmpty())
        {
            result = false;
        }
        else
        {
            PduPart part = new PduPart();
            part.setCharset(106);
            part.setContentType(new MediaType("text/plain").toString().getBytes());
            part.setData(text.getBytes());

            final PduBody body = new PduBody();
            body.addPart(part);

            pdu.setBody(body);

            pdu.setContentType("application/vnd.wap.multipart.mixed".getBytes());
        }

        return result;
    }

    /**
     * Compares the raw file length with MmsConfig.getMaxMessageSize(). Only files over the limit
     * are resized, within 640x480 and that same byte limit; smaller ones are converted as they
     * are. It may return null, which addBodyToSendRequest treats as failure.
     */
    private static PduPart checkImageSizeAndGeneratePduPart(final Context context, final String imageSrc)
    {
        final File picFile = new File(imageSrc);

        final MmsImageAttachment imageAttachment = new MmsImageAttachment(context, Uri.fromFile(picFile));

        final int maxSizeAllowed = MmsConfig.getMaxMessageSize();

        ReportManagerAPI.debug(TAG, "checkImageSizeAndGeneratePduPart |"
                + " imageSrc=" + imageSrc
                + " | size=" + picFile.length()
                + " | maxSize=" + maxSizeAllowed);

        PduPart pduPart = null;

        if (picFile.length() > maxSizeAllowed)
        {
            pduPart = imageAttachment.getResizedPdu(IMAGE_WIDTH_LIMIT, IMAGE_HEIGHT_LIMIT, maxSizeAllowed);
        }
        else
        {
            pduPart = imageAttachment.toPdu();
        }

        return pduPart;
    }

    private static boolean fileDoesNotExists(final String mediaSource)
    {
        final File file = new File(mediaSource);
        return (!file.exists());
    }

    /**
     * Used only for non-image media, and it logs a warning when it returns true. File.length() is
     * 0 for a missing file, so this check alone would pass a missing file, which mediaSourceValid
     * rules out first.
     */
    private static boolean fileIsBiggerThanAllowed(final String mediaSource)
    {
        boolean result = false;
        final File file = new File(mediaSource);
        final long fileSize = file.length();

        final long maxAllowed = MmsConfig.getMaxMessageSize();

        if (fileSize > maxAllowed)
        {
            result = true;
            ReportManagerAPI.warn(TAG, "fileIsBiggerThanAllowed | file is too big | size=" + fileSize);
        }

        return result;
    }

    /**
     * Builds a unique-per-millisecond file name in the temporary files directory, adding a slash
     * only when the path lacks one. For path "/tmp", id 7 and time 12345, the result is
     * "/tmp/7_12345.mms".
     */
    public static String generateMmsName(final int id)
    {
        final String temporalFilesPath = COMLibApp.getGlobalSettings().getTemporaryFilesPath();
        final StringBuilder builder = new StringBuilder(temporalFilesPath);

        if (!temporalFilesPath.endsWith("/"))
        {
            builder.append('/');
        }

        builder.append(id).append("_").append(System.currentTimeMillis()).append(".mms");

        return builder.toString();
    }

    /**
     * Returns the lowercased text after the last dot, or null if the source is null or has no dot.
     * For "Pic.JPG" it returns "jpg". For "name." it returns an empty string, not null.
     */
    public static String getMediaTypeFromMediaSource(final String mediaSource)
    {
        int dotIndex = -1;
        String mediaType = null;

        if (mediaSource == null)
        {
            ReportManagerAPI.warn(TAG, "getMediaTypeFromMediaSource | The media source url '" + mediaSource + "' must have the extension of the file.");
        }
        else
        {
            dotIndex = mediaSource.lastIndexOf(".");

            if (dotIndex == -1 || (dotIndex + 1) > mediaSource.length())
            {
                ReportManagerAPI.warn(TAG, "getMediaTypeFromMediaSource | The media source url '" + mediaSource + "' must have the extension of the file.");
            }
            else
            {
                mediaType = mediaSource.substring(dotIndex + 1).toLowerCase();
            }
        }

        return mediaType;
    }

    /**
     * Returns 0 for a null indication; otherwise the result depends on the indication's status
     * code.
     */
    public static int getMmsStateFromDeliveryInd(final DeliveryInd deliveryInd)
    {
        int state = 0;

        if (deliveryInd == null)
        {
            ReportManagerAPI.warn(TAG, "getMmsStateFromDeliveryInd | invalid deliveryInd");
        }
        else
        {
            state = getMmsStateFromDeliveryInd(deliveryInd.getStatus());
        }

        return state;
    }

    /**
     * Unknown codes fall through to the default state 4. For example, 131 and 134 both give 2, 128
     * gives 3, 129 gives 5, and 130 gives 4.
     */
    public static int getMmsStateFromDeliveryInd(final int xMmsStatus)
    {
        int result = 4;

        ReportManagerAPI.debug(TAG, "getMmsStateFromDeliveryInd | x-mms-status=" + xMmsStatus);

        // maps the x-mms-status value to an mms state
        switch (xMmsStatus)
        {
            case 128:
                result = 3;
                break;
            case 129:
                result = 5;
                break;
            case 131:
            case 134:
                result = 2;
                break;
            default:
                break;
        }

        return result;
    }

    public static int getMmsStateFromRetrieveConf(final RetrieveConf pdu)
    {
        // 0 means no PDU at all. It differs from 4, the default used when a PDU is present but its
        // status is not listed below.
        int state = 0;

        if (pdu == null)
        {
            ReportManagerAPI.warn(TAG, "getMmsStateFromRetrieveConf | invalid retrieveConf");
        }
        else
        {
            state = 4;

            final int retrieveStatus = pdu.getRetrieveStatus();

            ReportManagerAPI.debug(TAG, "getMmsStateFromRetrieveConf | retrieveStatus=" + retrieveStatus);

            // Status 0 and 128 map to 2, and the range 224 to 227 maps to 3. Any other code keeps
            // 4.
            switch (retrieveStatus)
            {
                case 0:
                case 128:

                    state = 2;
                    break;

                case 224:
                case 225:
                case 226:
                case 227:
                    state = 3;
                    break;
                default:
                    break;
            }
        }

        return state;
    }

    /**
     * Returns -1 for a null PDU or for a message type not listed. Each listed type is cast to the
     * class that carries a date, so the type value and the runtime class must agree or the cast
     * throws.
     */
    public static long getPduDate(final GenericPdu pdu)
    {
        long result = -1;

        if ( pdu == null)
        {
            result = -1;
        }
        else
        {
            // switch on the pdu message type
            switch (pdu.getMessageType())
            {
                case 128:
                    result = ((SendReq) pdu).getDate();
                    break;
                case 136:
                    result = ((ReadOrigInd) pdu).getDate();
                    break;
                case 134:
                    result = ((DeliveryInd) pdu).getDate();
                    break;
                case 135:
                    result = ((ReadRecInd) pdu).getDate();
                    break;
                case 132:
                    result = ((RetrieveConf) pdu).getDate();
                    break;
            }
        }


        return result;
    }

    /**
     * Returns null when the PDU is null or has no sender. Otherwise it returns the sender's
     * decoded string.
     */
    public static String getPduFrom(final GenericPdu pdu)
    {
        String result = null;

        if ( pdu == null)
        {
            result = null;
        }
        else
        {
            final EncodedStringValue interfaceFrom = pdu.getFrom();

            if ( interfaceFrom != null )
            {
                result = interfaceFrom.getString();
            }
        }

        return result;
    }

    /**
     * Reads the whole stored file into an array sized from FileStore.size. A negative size or any
     * exception yields an empty array. The loop stops at end of stream or when the array is full,
     * so a short read leaves the tail as zero bytes.
     */
    public static byte[] getPduFromNativeMms(final NativeMMS nativeMms)
    {
        byte [] pdu = new byte[0];

        final FileStorePath filePath = new FileStorePath(nativeMms.getFilePath());

        // The long size is narrowed to int, so the array length follows that cast.
        final int size = (int) FileStore.size(filePath);

        if ( size < 0 )
        {
            ReportManagerAPI.warn(TAG, "getPduFromNativeMms | invalid mms size=" + size);
        }
        else
        {
            pdu = new byte[size];
            FileStoreInputStream fileInputStream = null;

            try
            {
                fileInputStream = new FileStoreInputStream(filePath);

                int total = 0;
                int result = 0;
                while (total < pdu.length && (result = fileInputStream.read(pdu, total, pdu.length - total)) > 0)
                {
                    total += result;
                }
                ReportManagerAPI.debug(TAG, "getPduFromNativeMms | result=" + total);
            }
            catch ( Exception e )
            {
                ReportManagerAPI.error(TAG, "getPduFromNativeMms | open stream", e);
                // The partly filled buffer is discarded, so callers see either the full read or an
                // empty array.
                pdu = new byte[0];
            }
            finally
            {
                if ( fileInputStream != null )
                {
                    try
                    {
                        fileInputStream.close();
                    }
                    catch (IOException e)
                    {
                        ReportManagerAPI.error(TAG, "getPduFromNativeMms | close stream", e);
                    }
                }
            }
        }

        return pdu;
    }

    /**
     * Returns null for a null PDU, for an unlisted message type, or when the PDU has no
     * recipients. Null entries in the recipient array are skipped, so the list can be shorter than
     * the array.
     */
    public static ArrayList<String> getPduTo(final GenericPdu pdu)
    {

        ArrayList<String> result = null;

        if ( pdu == null)
        {
            result = null;
        }
        else
        {
            EncodedStringValue[] interfaceTo = null;

            // switch on the pdu message type
            switch (pdu.getMessageType())
            {
                case 128:
                    interfaceTo = ((SendReq) pdu).getTo();
                    break;
                case 136:
                    interfaceTo = ((ReadOrigInd) pdu).getTo();
                    break;
                case 134:
                    interfaceTo = ((DeliveryInd) pdu).getTo();
                    break;
                case 135:
                    interfaceTo = ((ReadRecInd) pdu).getTo();
                    break;
                case 132:
                    interfaceTo = ((RetrieveConf) pdu).getTo();
                    break;
            }


            if ( interfaceTo == null )
            {
                result = null;
            }
            else
            {
                result = new ArrayList<>();

                for ( EncodedStringValue addressItem : interfaceTo )
                {
                    if ( addressItem != null )
                    {
                        result.add(addressItem.getString());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Appends each element's string form, with the delimiter only between elements. For
     * ["a","b","c"] and "," it gives "a,b,c", and for an empty collection it gives "". The raw
     * Collection type accepts any element type.
     */
    public static String join(final Collection strings, final String delimiter)
    {
        final StringBuilder joined = new StringBuilder();

        final Iterator iter = strings.iterator();

        while(iter.hasNext())
        {
            joined.append(iter.next());

            if(iter.hasNext())
            {
                joined.append(delimiter);
            }
        }

        return joined.toString();
    }

    /**
     * Returns false (a match) for any audio, video or text major type, and for the exact type
     * application/vnd.wap.mms-message. Image types match only when the lowercased extension is one
     * of the five listed. Every other case, including an image with no extension, returns true.
     */
    public static boolean mediaSourceDoesNotMatchMediaType(final String mediaSource, final MediaType mediaType)
    {
        final String type = getMediaTypeFromMediaSource(mediaSource);

        boolean result = true;

        if (MMS_TYPE_AUDIO.equalsIgnoreCase(mediaType.getMajortype()))
        {
            result = false;
        }

        else if (MMS_TYPE_VIDEO.equalsIgnoreCase(mediaType.getMajortype()))
        {
            result = false;
        }

        else if (MMS_TYPE_IMAGE.equalsIgnoreCase(mediaType.getMajortype()))
        {
            // The extension was lowercased by getMediaTypeFromMediaSource, so an exact equals here
            // still accepts "PNG" files.
            String[] types = { "jpeg", "bmp", "jpg", "gif", "png" };
            for (String str : types)
            {
                if (str.equals(type))
                {
                    result = false;

                    break;
                }
            }
        }
        else if (MMS_TYPE_TEXT.equalsIgnoreCase(mediaType.getMajortype()))
        {
            result = false;
        }

        else if ("application/vnd.wap.mms-message".equalsIgnoreCase(mediaType.toString()))
        {
            result = false;
        }

        return result;
    }

    /**
     * Checks run in order and the first failure wins: file missing, then too big (non-images
     * only), then extension mismatch. An existing image larger than the limit therefore passes and
     * is resized later in checkImageSizeAndGeneratePduPart.
     */
    public static MmsModule.SEND_MMS_RESULTS mediaSourceValid(final String filePath, final MediaType mediaType)
    {
        MmsModule.SEND_MMS_RESULTS result = MmsModule.SEND_MMS_RESULTS.SUCCESS;

        if (fileDoesNotExists(filePath))
        {
            ReportManagerAPI.warn(TAG, "File does not exist.");
            result = MmsModule.SEND_MMS_RESULTS.ERROR_FILE_NOT_FOUND;
        }
        else
        {
            final boolean imageType = MMS_TYPE_IMAGE.equalsIgnoreCase(mediaType.getMajortype());

            if (!imageType && fileIsBiggerThanAllowed(filePath))
            {
                result = MmsModule.SEND_MMS_RESULTS.ERROR_FILE_TOO_BIG;
            }
            else if (mediaSourceDoesNotMatchMediaType(filePath, mediaType))
            {
                ReportManagerAPI.warn(TAG, "Media source file does mot match with MediaType");
                result = MmsModule.SEND_MMS_RESULTS.ERROR_FILE_NOT_MATCH_MEDIA_TYPE;
            }
        }

        return result;
    }

    public static String printMmsPartCharset(final SendReq sendReq)
    {
        return printMmsPartCharset(sendReq.getBody());
    }

    public static String printMmsPartCharset(final RetrieveConf retrieveConf)
    {
        return printMmsPartCharset(retrieveConf.getBody());
    }

    /**
     * Produces text like "[{part=0, charset=106}]" for logging. If reading a part throws, the
     * parts written so far are kept and the bracket is still closed.
     */
    private static String printMmsPartCharset(final PduBody pduBody)
    {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("[");

        try
        {
            final int count = pduBody.getPartsNum();

            for (int i=0; i<count; i++)
            {
                stringBuilder.append("{part=").append(i).append(", charset=").append(pduBody.getPart(i).getCharset()).append("}");
            }
        }
        catch (Exception e)
        {
            ReportManagerAPI.warn(TAG, "unable to print mms charsets", e);
        }

        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    /**
     * Nothing is set for a null PDU. Otherwise the sender is always replaced, whatever the message
     * type.
     */
    public static void setPduFrom(final GenericPdu pdu, final String from)
    {
        if ( pdu == null)
        {
            // nothing to set without a pdu
        }
        else
        {
            pdu.setFrom(new EncodedStringValue(from));
        }

    }

    /**
     * The address array is built before the type switch, so every branch receives the list in the
     * same order. Message types not listed are ignored silently.
     */
    public static void setPduTo(final GenericPdu pdu, final List<String> strings)
    {
        if ( pdu == null || strings == null)
        {
            // nothing to set without a pdu and recipients
        }
        else
        {
            final EncodedStringValue[] arrayOfTo = new EncodedStringValue[strings.size()];

            for (int i = 0; i < strings.size(); i++)
            {
                arrayOfTo[i] = new EncodedStringValue(strings.get(i));
            }

            // switch on the pdu message type
            switch (pdu.getMessageType())
            {
                case 128:
                    ((SendReq) pdu).setTo(arrayOfTo);
                    break;
                case 136:
                    // An empty recipient list is logged and not applied for this type, so any
                    // earlier recipients stay in place.
                    if (strings.isEmpty() )
                    {
                        ReportManagerAPI.error(TAG, "empty list not acceptable for this pdu type");
                    }
                    else
                    {
                        ((ReadOrigInd) pdu).setTo(arrayOfTo);
                    }
                    break;
                case 134:
                    ((DeliveryInd) pdu).setTo(arrayOfTo);
                    break;
                case 135:
                    // The same empty-list rule as the 136 case applies to this type.
                    if (strings.isEmpty() )
                    {
                        ReportManagerAPI.error(TAG, "empty list not acceptable for this pdu type");
                    }
                    else
                    {
                        ((ReadRecInd) pdu).setTo(arrayOfTo);
                    }
                    break;
                case 132:
                    // RetrieveConf has no setTo: the addresses are added to the ones it holds.
                    for (final EncodedStringValue address : arrayOfTo)
                    {
                        ((RetrieveConf) pdu).addTo(address);
                    }
                    break;
            }
        }
    }

    /**
     * Returns false and changes nothing when mmsId is null or empty. Otherwise it always returns
     * true. Recipients go through setPduTo, so they are only set when the request's message type
     * is one of those handled there.
     */
    public static boolean setupSendReq(final String mmsId, final String phoneOrEmail, final String[] participants, final SendReq sendRequest)
    {
        boolean result = false;

        if (mmsId == null || mmsId.isEmpty())
        {
            ReportManagerAPI.debug(TAG, "mmsId is invalid");
        }
        else
        {
            result = true;

            setPduTo ( sendRequest, Arrays.asList(participants));

            if (phoneOrEmail == null)
            {
                // A null sender is stored as an empty encoded string rather than left unset.
                sendRequest.setFrom(new EncodedStringValue(""));
            }
            else
            {
                sendRequest.setFrom(new EncodedStringValue(phoneOrEmail));
            }

            // -1 is treated as "no date set". The current time is stored in seconds, matching the
            // seconds-based values handled in expiryToAbsolute.
            if ( sendRequest.getDate() == -1 )
            {
                final long date = System.currentTimeMillis() / 1000;

                sendRequest.setDate(date);
            }

            if ( sendRequest.getMessageClass() == null )
            {
                sendRequest.setMessageClass(DEFAULT_MESSAGE_CLASS.getBytes());
            }

            ReportManagerAPI.info(TAG, "setting transactionId: " + mmsId);

            // The transaction id is the mmsId bytes in the platform default charset.
            sendRequest.setTransactionId(mmsId.getBytes());
        }
        
        return result;
    }

    /**
     * Convenience overload that passes null for debugOnline.
     */
    public static Uri storeSendReq(final Context context, final DeviceController deviceController, final ContentResolverProxy contentResolverProxy, final SendReq sendRequest, final int subId)
    {
        return storeSendReq(context, deviceController, contentResolverProxy, sendRequest, subId, null);
    }

    /**
     * Persists the request into the drafts URI for the given subscription and returns the new
     * content Uri. A persist failure raised as MmsException is logged and yields null, so callers
     * must check the result.
     */
    public static Uri storeSendReq(final Context context, final DeviceController deviceController, final ContentResolverProxy contentResolverProxy, final SendReq sendRequest, final int subId, final Boolean debugOnline)
    {
        Uri result = null;

        try
        {
            final PduPersister persister = PduPersister.getInstance(context, deviceController, contentResolverProxy);

            result = persister.persist(sendRequest, MmsUtils.DraftsUri.URI, subId, true, debugOnline);
        }
        catch (MmsException e)
        {
            ReportManagerAPI.error(TAG, "Unable to persist Mms.", e);
        }

        return result;
    }
}
