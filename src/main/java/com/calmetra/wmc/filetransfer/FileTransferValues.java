package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Intent extra keys, limits and media options shared by file transfer code.
 */
public class FileTransferValues {

    /**
     * Extra key for pending files to transfer
     */
    public static final String EXTRA_PENDING_FILES_TO_TRANSFER = "extra.pending.files.to.transfer";

    /**
     * Extra key number list
     */
    public static final String EXTRA_CONTACT_NUMBERS = "extra.contact.numbers";

    /**
     * Extra key tech for pending files
     */
    public static final String EXTRA_TECH = "extra.tech";

    /**
     * The GC Uri
     */
    public static final String EXTRA_GC_URI = "extra_gc_uri";

    /**
     * The action send intent
     */
    public static final String EXTRA_SHARE_ACTION = "extra_share_action";

    /**
     * Max number of selected files
     */
    public static final int MAX_SELECTED_FILES = 10;

    /**
     * Max chunk size
     */
    public static final int MAX_CHUNK_SIZE = 256000;

    /**
     * Max number of pending files
     */
    public static final int MAX_PENDING_FILES = 10;

    /**
     * List of possible galleries to select media
     */
    public static final String[] GALLERY_PROVIDERS = new String[]{
            "content://com.google.android.gallery3d",
            "content://com.sec.android.gallery3d.provider",
            "content://com.android.gallery3d.provider"};

    /**
     * List of possible media document providers
     */
    public static final String[] MEDIA_PROVIDERS = new String[]{
            "content://com.android.providers.media.documents",
            "content://com.google.android.apps"};


    /**
     * ResizeType Modes
     */
    public enum ResizeMode {

        /**
         * Video Resize Mode
         */
        VIDEO(0),

        /**
         * Single Image Resize Mode
         */
        IMAGE(1),

        /**
         * Multiple Image Resize Mode
         */
        MULTIPLE(2);

        private final int mMode;

        ResizeMode(int mode) {
            this.mMode = mode;
        }
    }

    /**
     * Each entry holds a target size, a quality and a file store view. ORIGINAL uses size -1,
     * meaning no resize. ALWAYS_ASK uses -1 for both numbers and a null view, so callers must
     * check for it before using these values.
     */
    public enum MediaSize {

        /**
         * Set media size to Small
         */
        SMALL(320, 50, FileStorePath.View.RESIZED_SMALL),

        /**
         * Set media size to Medium
         */
        MEDIUM(640, 65, FileStorePath.View.RESIZED_MEDIUM),

        /**
         * Set media size to Large
         */
        LARGE(1280, 75, FileStorePath.View.RESIZED_LARGE),

        /**
         * Set media size to Original
         */
        ORIGINAL(-1, 100, FileStorePath.View.ORIGINAL),

        /**
         * Set Always ask
         */
        ALWAYS_ASK(-1, -1, null);

        /**
         * The preferred quality of the image
         */
        private int mQuality;
        private int mSize;

        /**
         * The media size view
         */
        private FileStorePath.View mView;

        MediaSize(int size, int quality, FileStorePath.View view) {
            mSize = size;
            mQuality = quality;
            mView = view;
        }

        /**
         * Obtain the media size based on its view
         *
         * @param view The media size view
         * @return MediaSize the media size matching the view, ALWAYS_ASK if none matches.
         */
        public static MediaSize mediaSizeFromView(FileStorePath.View view) {
            // Returns the first entry in declaration order with an identical view. A null view
            // matches ALWAYS_ASK, and any view without an entry also ends up as ALWAYS_ASK.
            for (MediaSize mediaSize : MediaSize.values()) {
                if (mediaSize.mView == view) return mediaSize;
            }
            return MediaSize.ALWAYS_ASK;
        }

        public int quality() {
            return mQuality;
        }
        public int size() {return mSize;}

        public FileStorePath.View view() {
            return mView;
        }

    }
}
