/*
 * Describes one video capture device by its id, facing, rotation, orientation, frame-rate ranges
 * and preview sizes. It picks from those lists the entry closest to a requested frame rate or
 * resolution. The fields are package-private and both lists start empty. getBestFrameRate and
 * getBestPreviewSize each log their choice through UiLog.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoDeviceInfo {
    int              facing;
    int              rotation;
    int              orientation;
    List<FrameRateRange> frameRates;
    List<PreviewSize>    previewSizes;
    Class            cameraType;
    String           id;
    int              maxFps;

    public int getMaxFps() {
        return maxFps;
    }


    public static class FrameRateRange {
        public double min;
        public double max;

        @Override
        public String toString() {
            return min + "-" + max;
        }
    }

    public static class PreviewSize {
        public int height;
        public int width;

        PreviewSize() {
            height = 0;
            width = 0;
        }


        @Override
        public String toString() {
            return width + "x" + height;
        }

        PreviewSize(int w, int h) {
            width = w;
            height = h;
        }
    }

    public int getFacing() {
        return facing;
    }

    public List<FrameRateRange> getFrameRates() {
        return frameRates;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRotation() {
        return rotation;
    }

    public List<PreviewSize> getPreviewSizes() {
        return previewSizes;
    }

    public VideoDeviceInfo() {
        frameRates = new ArrayList<>();
        previewSizes = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "VideoDeviceInfo { "
                + "id=" + id + ", "
                + "facing=" + facing + ", "
                + "rotation=" + rotation + ", "
                + "framerates=" + frameRates + ", "
                + "preview-sizes=" + previewSizes + " }";
    }

    /**
     * Prefers the first fixed range whose min and max both equal target, then the last range that
     * contains target, then the first range. frameRates must not be empty, since get(0) would
     * throw. For ranges 15-15, 7-30 and 24-30 with target 24, both wider ranges contain 24 and the
     * later one, 24-30, wins.
     */
    public FrameRateRange getBestFrameRate(double target) {
        FrameRateRange best = null;
        Iterator<FrameRateRange> iterator = frameRates.iterator();
        while (iterator.hasNext()) {
            FrameRateRange range = iterator.next();
            if (range.min == range.max && range.min == target) {
                best = range;
                break;
            }
        }

        if (best == null) {
            // There is no break here, so a later containing range replaces an earlier one.
            for (FrameRateRange range : frameRates) {
                if (range.min <= target && range.max >= target) {
                    best = range;
                }
            }
        }

        if (best == null)
            best = frameRates.get(0);

        UiLog.debug("Media.VideoDeviceInfo", "getBestFrameRate: best=" + best + " target=" + target
                    + " framerates=" + frameRates);

        return best;
    }

    /**
     * An exact match wins at once. A size at least as large in both dimensions is kept when its
     * Euclidean distance from the target beats the best so far, which starts at width * height. A
     * smaller size is only a fallback that larger sizes replace. For a 640x480 target with
     * 320x240, 800x600 and 1280x720, 800x600 at distance 200 wins. With an empty list, the target
     * size itself is returned.
     */
    public PreviewSize getBestPreviewSize(int width, int height) {
        PreviewSize best = null;
        double dist = width * height;

        for (PreviewSize size : previewSizes) {
            int diffW = size.width - width;
            int diffH = size.height - height;

            if (diffW < 0 || diffH < 0) {
                if (best == null ||
                    (size.width >= best.width && size.height >= best.height)) {
                    best = size;
                }
            }
            else if (diffW == 0 && diffH == 0) {
                best = size;
                break;
            }
            else {
                double dist2 = Math.sqrt(diffW * diffW + diffH * diffH);
                if (dist2 < dist) {
                    dist = dist2;
                    best = size;
                }
            }
        }

        if (best == null)
            best = new PreviewSize(width, height);

        UiLog.debug("Media.VideoDeviceInfo", "getBestPreviewSize: best=" + best.width + "x" + best.height
                    + " target=" + width + "x" + height + " sizes=" + previewSizes);

        return best;
    }
}
