package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Static transfer settings. URI prefixes match by startsWith, so any authority beginning with one
 * of these strings also counts.
 */
public class FileTransferConfig {

    /**
     * Gallery Uris prefixes. Used to identify if the file transfer originates from an image using the gallery application.
     */
    public static final String[] galleryUriPrefixes = new String[]{"content://com.google.android.gallery3d",
            "content://com.sec.android.gallery3d.provider",
            "content://com.android.gallery3d.provider"};

    /**
     * Document Uris prefixes. Used to identify if the file transfer originates from an image using a file picker.
     */
    public static final String[] documentUriPrefixes = new String[]{"content://com.android.providers.media.documents",
            "content://com.google.android.apps"};

    /**
     * Define different thumbnail sizes for resized content.
     */
    public enum ThumbnailSize {
        /**
         * Width is compared with an image's longer side. Declaration order matters, because
         * getResizeViews lists views in values() order, smallest first.
         */
        SMALL(320, 50, FileStorePath.View.RESIZED_SMALL),
        MEDIUM(640, 65, FileStorePath.View.RESIZED_MEDIUM),
        LARGE(1280, 75, FileStorePath.View.RESIZED_LARGE),
        /**
         * A width of -1 means no resize width, and getResizeViews skips such sizes. ALWAYS_ASK has
         * no view.
         */
        ORIGINAL(-1, 100, FileStorePath.View.ORIGINAL),
        ALWAYS_ASK(-1, -1, null);

        private int width;
        private int quality;
        private FileStorePath.View view;

        /**
         * Private constructor for the enum values.
         *
         * @param width   Maximum thumbnail width.
         * @param quality Thumbnail compression quality.
         * @param view    View that represents the thumbnail size.
         */
        private ThumbnailSize(int width, int quality, FileStorePath.View view) {
            this.width = width;
            this.quality = quality;
            this.view = view;
        }

        /**
         * Gets the compression quality of the thumbnail.
         *
         * @return The compression quality of the thumbnail.
         */
        public int getQuality() {
            return quality;
        }

        /**
         * Gets the maximum thumbnail width.
         *
         * @return The maximum thumbnail width.
         */
        public int getWidth() {
            return width;
        }

        /**
         * Gets the View that represents the Thumbnail Size enum value.
         *
         * @return The View that represents the Thumbnail Size enum value.
         */
        public FileStorePath.View getView() {
            return view;
        }

        /** FileResizeHelper's name for getView. */
        public FileStorePath.View getResizeView() {
            return view;
        }

        /**
         * Gets the {@link ThumbnailSize} matching the given {@link FileStorePath.View}.
         *
         * @param view the view type of thumbnail
         * @return the {@link ThumbnailSize}, or {@link #ALWAYS_ASK} if none matches
         */
        public static ThumbnailSize fromView(FileStorePath.View view) {
            // The match is by reference in declaration order, and the first hit wins. A null view
            // returns ALWAYS_ASK, as does an unknown one.
            for (ThumbnailSize t : ThumbnailSize.values()) {
                if (t.view == view) {
                    return t;
                }
            }
            return ALWAYS_ASK;
        }
    }

    /**
     * Each constant carries a fixed int value set at declaration.
     */
    public enum SharedMediaType {
        VIDEO(0),
        IMAGE(1),
        MULTIPLE(2);

        private final int value;

        SharedMediaType(int value) {
            this.value = value;
        }
    }

}
