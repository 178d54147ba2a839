/*
 * Gives Java access to a file transfer record whose data is held in a native object, through a JNI
 * binding. FileTransferInfo extends Native and offers read accessors, plus two size setters. The
 * nested Builder collects values through setters and produces an info with build(). The enums
 * State, TimeoutState, PartialState, ServiceType, DispositionState and Tech each have a private
 * fromInt that maps integer codes to constants in declaration order and returns null for unknown
 * codes; all but PartialState also log the error through ReportManagerAPI. Groups of int constants
 * describe raw ints returned by getters such as getStateReason, getFilters and getSpecialFlags,
 * and the Builder copy constructor reads an existing info getter by getter so it can be changed
 * and rebuilt.
 */
package com.dortatra.wcl;

import android.util.Pair;

import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FileTransferInfo extends com.dortatra.wcl.jni.Native
{
    /**
     * Log tag passed to ReportManagerAPI.error by the State, TimeoutState, ServiceType and Tech
     * decoders when they meet an unknown code.
     */
    private static final String TAG = "COMLib.FileTransferInfo";

    /** @hide */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MetaDataType {
        /**
         * Metadata key codes; the annotation is kept only in source, so at runtime these are plain
         * int constants. NONE is 4, between FILE_VALIDITY at 3 and THUMB_URL at 5, not at the end
         * of the range.
         */
        int DURATION_MILLIS = 0;
        int FILE_NAME = 1;
        int FILE_URL = 2;
        int FILE_VALIDITY = 3;
        int NONE = 4;
        int THUMB_URL = 5;
        int VVM_TEXT = 6;
    }

    /**
     * The deprecated constants that follow repeat the MetaDataType codes one for one, so FILE_URL
     * and MetaDataType.FILE_URL are both 2 and compare equal. The state reason constants after
     * them run from 0 to 5 and then jump to 1000 for a server error.
     */
    public static final int INVALID_ID = -1;

    /** None meta data type */
    @Deprecated
    public static final int NONE = 4;
    /** Duration in milliseconds. */
    @Deprecated
    public static final int DURATION_MILLIS = 0;
    /** The file name */
    @Deprecated
    public static final int FILE_NAME = 1;
    /** The file url */
    @Deprecated
    public static final int FILE_URL = 2;
    /** Validity date of the file */
    @Deprecated
    public static final int FILE_VALIDITY = 3;
    /** The thumbnail url */
    @Deprecated
    public static final int THUMB_URL = 5;
    /** The text of the voicemail. */
    @Deprecated
    public static final int VVM_TEXT = 6;

    /** none */
    public static final int STATE_REASON_NONE            =  0;
    /** file transfer resumed */
    public static final int STATE_REASON_FILETRANSFER_RESUMED =  1;
    /** file transfer failed */
    public static final int STATE_REASON_DELIVERY_FAILED =  2;
    /** The server data limit has been exceeded */
    public static final int STATE_REASON_SERVER_DATA_LIMIT_EXCEEDED = 3;
    /** Authentication with server failed */
    public static final int STATE_REASON_SERVER_AUTH_FAILED =  4;
    /** The maximum size of a file transfer has been reached */
    public static final int STATE_REASON_MAX_FILE_SIZE_REACHED = 5;
    /** Server returned an error */
    public static final int STATE_REASON_SERVER_ERROR    = 1000;

    /** @hide */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateReason {}

    // C side constructor
    protected FileTransferInfo(long ptrToCpp)
    {
        // The pointer goes straight to Native, and this class has no instance fields of its own,
        // so nothing else is set up in Java.
        super(ptrToCpp);
    }

    /**
     * Has no body of its own; all setup is left to the no-argument constructor of Native.
     */
    public FileTransferInfo()
    {
    }

    /**
     * Lifecycle phases of a transfer, described by the comment on each constant; fromInt gives
     * each constant its integer code.
     */
    public enum State {
        FT_STATE_IDLE,                  // waiting to be processed
        FT_STATE_PRE_PROCESSING,        // processing the file (transcoding)
        FT_STATE_PENDING_ACCEPT,        // (re-)waiting for remote accept transfer, history entry
        FT_STATE_PENDING_RESUME,        // waiting to re-try a failed transfer
        FT_STATE_TRANSFER_QUEUE,        // waiting to become active after accept + entering parallel transfers limit
        FT_STATE_CONNECTING,            // e.g. setting up TCP connection, CM handshake (callback phase 1), VR
        FT_STATE_TRANSFERRING,          // any data received, neither FT_STATE_SENDING nor FT_STATE_TRANSFERRED
        FT_STATE_SENDING,               // any data sent, not yet received by peer
        FT_STATE_TRANSFERRED,           // all data (any direction) sent/received, before cleanup phase
        FT_STATE_POST_PROCESSING,       // creating thumbnail
        FT_STATE_EXPIRED,               // expired on IM server, cannot be resumed
        FT_STATE_CANCELLED_LOCALLY,
        FT_STATE_CANCELLED_REMOTELY,    // CM only (re-use for "left"/"later")
        FT_STATE_FAILED,                // no more attempts at recovery, history entry

        ;

        /**
         * The code equals the constant's position, so 8 gives FT_STATE_TRANSFERRED, while 14 or -1
         * is logged and yields null. Each case names its constant explicitly, so reordering the
         * enum leaves the mapping intact, but a new constant has no code until a case is added
         * here.
         */
        private static State fromInt(int val) {
            switch (val) {
                case 0: return FT_STATE_IDLE;
                case 1: return FT_STATE_PRE_PROCESSING;
                case 2: return FT_STATE_PENDING_ACCEPT;
                case 3: return FT_STATE_PENDING_RESUME;
                case 4: return FT_STATE_TRANSFER_QUEUE;
                case 5: return FT_STATE_CONNECTING;
                case 6: return FT_STATE_TRANSFERRING;
                case 7: return FT_STATE_SENDING;
                case 8: return FT_STATE_TRANSFERRED;
                case 9: return FT_STATE_POST_PROCESSING;
                case 10: return FT_STATE_EXPIRED;
                case 11: return FT_STATE_CANCELLED_LOCALLY;
                case 12: return FT_STATE_CANCELLED_REMOTELY;
                case 13: return FT_STATE_FAILED;

                default:
                    ReportManagerAPI.error(TAG, "unknown State: " + val);
                    return null;
            }
        }
    }

    public enum TimeoutState {
        FT_TIMEOUT_STATE_NONE,
        FT_TIMEOUT_STATE_TIMEOUT,
        FT_TIMEOUT_STATE_IGNORE,        // message was forced into ignores folder by REFER
        FT_TIMEOUT_STATE_REVOCATION,    // F(T)TC / "revoked due to lack of acceptance"

        ;

        /**
         * Codes 0 to 3 map in declaration order, so 3 gives FT_TIMEOUT_STATE_REVOCATION. Any other
         * value is logged under TAG and yields null.
         */
        private static TimeoutState fromInt(int val) {
            switch (val) {
                case 0: return FT_TIMEOUT_STATE_NONE;
                case 1: return FT_TIMEOUT_STATE_TIMEOUT;
                case 2: return FT_TIMEOUT_STATE_IGNORE;
                case 3: return FT_TIMEOUT_STATE_REVOCATION;

                default:
                    ReportManagerAPI.error(TAG, "unknown timeout state: " + val);
                    return null;
            }
        }
    }

    public enum PartialState {
        NONE,                 // no part of that state was reached yet
        SOME,                 // got past the need to start the state, but has not yet finished
        FULL,                 // got past the end of that state

        ;

        /**
         * Here 1 gives SOME. Unlike the other decoders, an unknown code returns null with no log
         * entry.
         */
        private static PartialState fromInt(int val) {
            switch (val) {
                case 0: return NONE;
                case 1: return SOME;
                case 2: return FULL;

                default:
                    return null;
            }
        }
    }

    public enum ServiceType {
        FT_SERVICETYPE_FILE_TRANSFER,
        FT_SERVICETYPE_IMAGE_SHARE,
        FT_SERVICETYPE_GEOLOCATION,
        // Generic file transfer which is mapped to IMFileTransfer or plugin based on configuration and equiped tech
        FT_SERVICETYPE_GENERIC_FILE_TRANSFER,
        // Broadcast messages such as alert
        FT_SERVICETYPE_BROADCAST,
        // Message sent to chat bots
        FT_SERVICETYPE_CHATBOT,

        ;

        /**
         * Codes 0 to 5 map in order, so 5 gives FT_SERVICETYPE_CHATBOT. Out-of-range codes are
         * logged under TAG and yield null.
         */
        private static ServiceType fromInt(int val) {
            switch (val) {
                case 0: return FT_SERVICETYPE_FILE_TRANSFER;
                case 1: return FT_SERVICETYPE_IMAGE_SHARE;
                case 2: return FT_SERVICETYPE_GEOLOCATION;
                case 3: return FT_SERVICETYPE_GENERIC_FILE_TRANSFER;
                case 4: return FT_SERVICETYPE_BROADCAST;
                case 5: return FT_SERVICETYPE_CHATBOT;

                default:
                    ReportManagerAPI.error(TAG, "unknown ServiceType: " + val);
                    return null;
            }
        }
    }

    public enum DispositionState {
        DISPOSITION_STATE_NONE,
        DISPOSITION_STATE_SENT,
        DISPOSITION_STATE_FAILED,
        DISPOSITION_STATE_DELIVERED,    // MsgCPIM / XMS only
        DISPOSITION_STATE_DISPLAYED,    // MsgCPIM / XMS only (CM via UCS interface)

        ;

        /**
         * Here 3 gives DISPOSITION_STATE_DELIVERED. Unknown codes are logged under the literal tag
         * "FileTransferInfo" instead of TAG, so they appear under a different tag than the other
         * decoders.
         */
        private static DispositionState fromInt(int val) {
            switch (val) {
                case 0: return DISPOSITION_STATE_NONE;
                case 1: return DISPOSITION_STATE_SENT;
                case 2: return DISPOSITION_STATE_FAILED;
                case 3: return DISPOSITION_STATE_DELIVERED;
                case 4: return DISPOSITION_STATE_DISPLAYED;

                default:
                    ReportManagerAPI.error("FileTransferInfo", "unknown disposition state: " + val);
                    return null;
            }
        }
    }

    public enum Tech {
        FT_TECH_NONE,
        FT_TECH_MSRP,
        FT_TECH_HTTP,
        FT_TECH_XMS,
        FT_TECH_PLUGIN,
        FT_TECH_FToCHAT,
        FT_TECH_CPM,
        FT_TECH_XMSoIP,

        ;

        /**
         * Eight codes, 0 to 7, so 2 gives FT_TECH_HTTP. Code 8 or any other value is logged and
         * yields null.
         */
        private static Tech fromInt(int val) {
            switch (val) {
                case 0: return FT_TECH_NONE;
                case 1: return FT_TECH_MSRP;
                case 2: return FT_TECH_HTTP;
                case 3: return FT_TECH_XMS;
                case 4: return FT_TECH_PLUGIN;
                case 5: return FT_TECH_FToCHAT;
                case 6: return FT_TECH_CPM;
                case 7: return FT_TECH_XMSoIP;

                default:
                    ReportManagerAPI.error(TAG, "unknown Tech: " + val);
                    return null;
            }
        }
    }


    /**
     * Bit values for the int from getFilters and Builder.setFilters: 0 means no bit is set, and
     * bit 1 marks MP4 transcoding, so test it with (filters & FILTER_MP4TRANSCODING) != 0. The
     * class is a non-static inner class, but its compile-time constants can still be read as
     * FileTransferInfo.FiltersMask.X without an instance.
     */
    public class FiltersMask {
        public static final int FILTER_NONE = 0;
        public static final int FILTER_MP4TRANSCODING = 1;
    }

    /**
     * Each constant is a single distinct bit, so several can be combined in the int from
     * getSpecialFlags. For example, 0x10 | 0x40 = 0x50 sets both USED_CALL_COMPOSER and
     * USED_IN_CALL_SHARING, and (flags & 0x40) != 0 tests only the second. They are not declared
     * in ascending order (0x40 comes before 0x20), and 0x01, 0x04 and 0x08 have no named constant
     * here.
     */
    public class SpecialFlags {
        public static final int FTINFO_SPECIAL_STFW = 0x00000002;
        public static final int FTINFO_SPECIAL_USED_CALL_COMPOSER = 0x00000010;
        public static final int FTINFO_SPECIAL_USED_IN_CALL_SHARING = 0x00000040;
        public static final int FTINFO_SPECIAL_USED_CALL_UNANSWERED = 0x00000020;
        public static final int FTINFO_SPECIAL_USED_ENRICHED_CALLCOMPOSER = 0x00000080;
        public static final int FTINFO_SPECIAL_USED_ENRICHED_POST_CALL = 0x00000100;
    }

    /**
     * These override hooks declared by Native; their bodies are in the JNI library, not in Java.
     */
    @Override
    protected native long jniCtor();
    @Override
    protected native void jniDtor(long jinstance);

    /**
     * Every accessor from here on is a native method, and this class holds no Java fields, so
     * every value it returns comes from the native side.
     */
    public native int getAccId();
    public native int getBundleId();
    public native int getBundlePosition();
    public native DispositionState getDispositionState();
    public native Date getDispositionStateTimestamp();
    public native FileStorePath getFilePath();
    public native long getFileSize();
    /**
     * File size and transferred size are the only values that can be written on an existing info;
     * every other value changes through Builder and a new build.
     */
    public native void setFileSize(long fileSize);
    public native long getTransferredSize();
    public native void setTransferredSize(long transferredSize);
    public native MediaType getFileType();
    public native String getFileName();
    public native int getFilters();
    public native FileStorePath getThumbnailPath();
    public native long getThumbnailSize();
    public native MediaType getThumbnailType();
    public native int getId();
    public native String getHandlerData();
    public native URI getFrom();
    public native Date getHistoryTimestamp();
    public native HashMap<MetaDataType, String> getMetaData();
    public native URI getPeer();
    /**
     * Gives each participant's disposition together with the time it was reached, keyed by the
     * participant's URI.
     */
    public native Map<URI, Pair<DispositionState, Date>> getParticipantsStates();
    /**
     * Progress comes as two counts, and the fraction done is finished over total: 30 finished of
     * 120 total steps gives 0.25.
     */
    public native long getProgressFinishedSteps();
    public native long getProgressTotalSteps();
    public native String getNetworkId();

    public native ServiceType getServiceType();
    public native State getState();
    public native int getStateReason();   // see StateReason, & operator can be used on this value
    public native Tech getTech();
    public native Date getTimestamp();
    public native TimeoutState getTimeoutState();

    /**
     * Builder names these two flags getIncoming and getDisplayed instead of using the is prefix,
     * and the copy constructor maps one naming to the other.
     */
    public native boolean isDisplayed();
    public native boolean isIncoming();
    public native String getOpaqueTag();
    public native int getSpecialFlags();

    // partial states (PartialState) are only for CM
    public native PartialState getSendPartialState();
    public native PartialState getDeliverPartialState();
    public native PartialState getFailPartialState();
    public native PartialState getRevocationPartialState();
    public native PartialState getDisplayPartialState();
    public native PartialState getTimedoutPartialState();


    /**
     * A mutable, natively backed record used to create or change an info: set the fields, then
     * call build. It has setters for most fields, but it can only read the account id, the file
     * name and the partial states, and it has no transferred size, id, handler data, participant
     * states or progress at all.
     */
    public static class Builder extends Native {

        @Override
        protected native long jniCtor();
        @Override
        protected native void jniDtor(long jinstance);

        public native int getAccId();
        public native int getBundleId();
        public native void setBundleId(int bundleId);
        public native int getBundlePosition();
        public native void setBundlePosition(int bundlePosition);
        public native DispositionState getDispositionState();
        public native void setDispositionState(DispositionState state);
        public native Date getDispositionStateTimestamp();
        public native void setDispositionStateTimestamp(Date date);

        public native FileStorePath getFilePath();
        public native void setFilePath(FileStorePath path);
        public native long getFileSize();
        public native void setFileSize(long fileSize);
        public native MediaType getFileType();
        public native void setFileType(MediaType mediaType);
        public native String getFileName();
        public native int getFilters();
        public native void setFilters(int filters);
        public native FileStorePath getThumbnailPath();
        public native void setThumbnailPath(FileStorePath filePath);
        public native long getThumbnailSize();
        public native void setThumbnailSize(long size);
        public native MediaType getThumbnailType();
        public native void setThumbnailType(MediaType type);
        public native void setNetworkId(String networkId);
        public native String getNetworkId();
        public native URI getFrom();
        public native void setFrom(URI from);
        public native Date getHistoryTimestamp();
        public native void setHistoryTimestamp(Date date);
        public native HashMap<MetaDataType, String> getMetaData();
        public native void setMetaData(HashMap<MetaDataType, String> metaData);
        public native URI getPeer();
        public native void setPeer(URI peer);
        public native void setServiceType(ServiceType serviceType);
        public native ServiceType getServiceType();
        public native void setState(State state);
        public native State getState();
        public native int getStateReason();   // see StateReason, & operator can be used on this value
        public native void setStateReason(int stateReason);
        public native void setTech(Tech tech);
        public native Tech getTech();
        public native void setTimestamp(Date date);
        public native Date getTimestamp();
        public native void setTimeoutState(TimeoutState timeoutState);
        public native TimeoutState getTimeoutState();
        public native void setOpaqueTag(String opaque);
        public native String getOpaqueTag();
        public native void setSpecialFlags(int specialFlags);
        public native int getSpecialFlags();

        public native boolean getIncoming();
        public native void setIncoming(boolean incoming);
        public native boolean getDisplayed();
        public native void setDisplayed(boolean displayed);

        public native PartialState getSendPartialState();
        public native PartialState getDeliverPartialState();
        public native PartialState getFailPartialState();
        public native PartialState getRevocationPartialState();
        public native PartialState getDisplayPartialState();
        public native PartialState getTimedoutPartialState();

        /**
         * Returns a FileTransferInfo made natively from the values the builder holds when it is
         * called.
         */
        public native FileTransferInfo build();

        public Builder(){}

        /**
         * Private, so code outside FileTransferInfo and its nested types cannot wrap a raw native
         * pointer in a Builder.
         */
        private Builder(long ptr)
        {
            super(ptr);
        }

        /**
         * Copies an existing info through its getters, one value at a time; a null ftInfo throws
         * NullPointerException at the first getter. Account id, file name, transferred size,
         * progress, id, handler data, participant states and partial states are never read, so the
         * rebuilt info does not take them from ftInfo.
         */
        public Builder(FileTransferInfo ftInfo)
        {
            setBundleId(ftInfo.getBundleId());
            setBundlePosition(ftInfo.getBundlePosition());
            setDispositionState(ftInfo.getDispositionState());
            setDispositionStateTimestamp(ftInfo.getDispositionStateTimestamp());
            // The metadata map is passed as returned by getMetaData, keyed by the MetaDataType
            // codes.
            setMetaData(ftInfo.getMetaData());
            setNetworkId(ftInfo.getNetworkId());

            setFilePath(ftInfo.getFilePath());
            setFileSize(ftInfo.getFileSize());
            setFileType(ftInfo.getFileType());
            setFilters(ftInfo.getFilters());

            setFrom(ftInfo.getFrom());
            setHistoryTimestamp(ftInfo.getHistoryTimestamp());
            setPeer(ftInfo.getPeer());

            setServiceType(ftInfo.getServiceType());
            setState(ftInfo.getState());
            // The state reason is copied as the raw int, so values that match no STATE_REASON
            // constant pass through unchanged.
            setStateReason(ftInfo.getStateReason());
            setTech(ftInfo.getTech());

            setThumbnailPath(ftInfo.getThumbnailPath());
            setThumbnailSize(ftInfo.getThumbnailSize());
            setThumbnailType(ftInfo.getThumbnailType());

            setTimestamp(ftInfo.getTimestamp());
            setTimeoutState(ftInfo.getTimeoutState());
            // isIncoming and isDisplayed feed setIncoming and setDisplayed, the builder's setters
            // for the same two flags.
            setIncoming(ftInfo.isIncoming());
            setDisplayed(ftInfo.isDisplayed());
            // The flags are copied as one whole int, so every bit set on the source carries over,
            // including bits with no named SpecialFlags constant.
            setSpecialFlags(ftInfo.getSpecialFlags());
            setOpaqueTag(ftInfo.getOpaqueTag());
        }
    }
}
