/*
 * Carries the chosen resize preset and a timestamp through the FileInfo base, and also holds a
 * mutable Size value; the nested enum offers three presets, each pairing a size value with a
 * quality value.
 */
package com.calmetra.wmc.filetransfer.fileInfo.resizeinfo;

import com.calmetra.wmc.utils.Size;

public class ImageResizeInfo extends FileInfo<ImageResizeInfo.ImageResize> {

    private Size size;

    public ImageResizeInfo(ImageResize type, long timestamp, Size size) {
        super(type, timestamp);
        this.size = size;
    }

    public Size getSize2() {
        return size;
    }

    public void setSize2(Size size) {
        this.size = size;
    }

    /**
     * The setters change the enum constant itself, so a new size or quality set on SMALL is seen
     * by every later reader of SMALL in the process.
     */
    public enum ImageResize {

        SMALL(320, 50),
        MEDIUM(640, 65),
        LARGE(1280, 75);

        private int mSize;
        private int mQuality;

        ImageResize(int size, int qualify) {
            mSize = size;
            mQuality = qualify;
        }

        public int getSize() {
            return mSize;
        }

        public void setSize(int size) {
            mSize = size;
        }

        public int getQuality() {
            return mQuality;
        }

        public void setQuality(int quality) {
            mQuality = quality;
        }

    }
}
