package com.calmetra.wmc.contentshare;

import unnamed.ImageShareItem;
import unnamed.RetainedFragmentMarker;
import unnamed.ShareItem;

/**
 * API for managing and interacting with content share.
 */
@RetainedFragmentMarker
public class ContentShareManager {

    /**
     * Listener for share events.
     */
    public interface ShareEventListener {
        /**
         * Called with a share event.
         *
         * @param item The {@link ShareItem} with information about the share
         */
        void onShareEvent(ShareItem<?> item);
    }

    /**
     * Listener for share state changes.
     */
    public interface ShareStateListener {
        /**
         * Called with a share event.
         *
         * @param item The {@link ShareItem} with information about the share
         */
        void onShareEvent(ShareItem<?> item);

        /**
         * Called with an image share event.
         *
         * @param item The {@link ImageShareItem} with information about the share
         */
        void onShareEvent(ImageShareItem item);
    }

    /**
     * Listener for the progress of an image share.
     */
    public interface ShareRangeListener {

        /**
         * Called with the progress of an image share.
         *
         * @param item The {@link ImageShareItem} with information about the share
         * @param range the progress of the image share
         */
        void onShareRange(ImageShareItem item, Range range);
    }

    /**
     * Notified when a content share action has completed.
     */
    public interface Completion {
        void onComplete();
    }

    /**
     * The fields are public and mutable. The constructor does not check that start is at most end.
     */
    public static class Range {
        public long start;
        public long end;

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * volatile is needed for the double-checked locking below. Without it, another thread could
     * see a reference to a partly constructed instance.
     */
    private static volatile ContentShareManagerApi instance;

    @RetainedFragmentMarker
    public static ContentShareManagerApi getInstance() {

        if (instance == null) {
            synchronized (ContentShareManager.class) {
                // The second check inside the lock ensures that only one ContentShareManagerImpl
                // is created when several threads pass the first check together.
                if (instance == null) {
                    instance = new ContentShareManagerImpl();
                }
            }
        }
        return instance;
    }
}
