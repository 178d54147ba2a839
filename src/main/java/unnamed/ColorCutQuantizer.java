package unnamed;

import android.graphics.Color;
import android.util.TimingLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * A color quantizer based on the Median-cut algorithm.
 *
 * <p>The color space is represented as a 3-dimensional cube with each dimension being an RGB
 * component. The cube is then repeatedly divided until we have reduced the color space to the
 * requested number of colors. An average color is then generated from each cube.</p>
 */
final class ColorCutQuantizer {

    /**
     * The number of bits to use when dropping colors.
     */
    private static final int COLOR_DEPTH_IN_BITS = 5;

    /**
     * Number of components per color
     */
    private static final int COMPONENT_COUNT = 3;

    /**
     * Filters used to determine which colors are allowed.
     */
    private final ColorPalette.Filter[] filters;

    /**
     * Number of pixels for each quantized color
     */
    final int[] colorCounts;

    /**
     * The distinct quantized colors.
     */
    final int[] colorIndices;

    /**
     * Populated after quantization.
     */
    final List<ColorPalette.Swatch> swatches;
    /**
     * Scratch buffer reused for every shouldIgnore call, so one instance must not run it on two
     * threads at once.
     */
    private final float[] hslTemp = new float[3];

    private static final Comparator<ColorBox> VOLUME_COMPARATOR = new DescendingSizeComparator();

    @androidx.annotation.Nullable
    final TimingLogger timingLogger = null;

    ColorCutQuantizer(final int[] pixels, final int maxColors, final ColorPalette.Filter[] filters) {
        this.filters = filters;

        // Multiplication binds tighter than shift: 1 << (5 * 3) = 32768 slots, one per
        // 5-bit-per-channel color.
        colorCounts = new int[1 << COLOR_DEPTH_IN_BITS * COMPONENT_COUNT];

        for (int i = 0; i < pixels.length; i++) {
            // The caller's pixels array is overwritten with quantized values.
            final int quantizedColor = quantizeRgb(pixels[i]);
            // Now update the pixel value to the quantized value
            pixels[i] = quantizedColor;
            // And update the pixel counts
            colorCounts[quantizedColor]++;
        }

        // Now let's count the number of distinct colors
        int distinctColorCount = 0;
        for (int i = 0; i < colorCounts.length; i++) {
            // Filters are tested on the color expanded back to 8 bits. A rejected color is zeroed,
            // so it is neither counted nor indexed.
            if (colorCounts[i] > 0 && shouldIgnore(i)) {
                // We've encountered a color we should ignore, so lets ignore it
                colorCounts[i] = 0;
            }
            if (colorCounts[i] > 0) {
                distinctColorCount++;
            }
        }

        // Now lets go through create an array consisting of only distinct colors
        colorIndices = new int[distinctColorCount];
        int distinctColorIndex = 0;
        for (int i = 0; i < colorCounts.length; i++) {
            if (colorCounts[i] > 0) {
                colorIndices[distinctColorIndex++] = i;
            }
        }
        // This also covers zero distinct colors, which gives an empty swatch list.
        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            swatches = new ArrayList<>();
            for (int color : colorIndices) {
                swatches.add(new ColorPalette.Swatch(quantizedColor(color), colorCounts[color]));
            }
        } else {
            // We need use quantization to reduce the number of colors
            swatches = splitBoxes(maxColors);
        }
    }

    static int extractRed(final int color) {
        // Layout: red in bits 10 to 14, green in 5 to 9, blue in 0 to 4. 0x7FFF gives 31 for each
        // component.
        return (color >> 0xA) & 0x1F;
    }

    static int extractGreen(final int color) {
        return (color >> 0x5) & 0x1F;
    }

    static int extractBlue(final int color) {
        return (color) & 0x1F;
    }

    /**
     * Converts a quantized color back to an RGB888 color.
     */
    private static int quantizedColor(final int color) {
        return packRgb(extractRed(color), extractGreen(color), extractBlue(color));
    }

    /**
     * Reduces an RGB888 color to a 5 bits per component color.
     */
    private static int quantizeRgb(final int color) {
        // Each 8-bit component keeps its top 5 bits; 200 becomes 200 >> 3 = 25.
        final int r = scaleComponent(Color.red(color), 0x8, COLOR_DEPTH_IN_BITS);
        final int g = scaleComponent(Color.green(color), 0x8, COLOR_DEPTH_IN_BITS);
        final int b = scaleComponent(Color.blue(color), 0x8, COLOR_DEPTH_IN_BITS);
        return r << ((0x5) + (0x5)) | g << 0x5 | b;
    }

    private List<ColorPalette.Swatch> splitBoxes(final int maxSize) {
        final PriorityQueue<ColorBox> priorityQueue = new PriorityQueue<>(maxSize, VOLUME_COMPARATOR);
        // Starts from one box over all distinct colors. There are more than maxColors of them
        // here, so the range is never empty.
        priorityQueue.offer(new ColorBox(0, colorIndices.length - 1));

        // Now go through the boxes, splitting them until we have reached maxSize or we can't split anymore
        splitQueue(priorityQueue, maxSize);

        // Finally, return the average colors of the color boxes
        return createSwatches(priorityQueue);
    }

    private boolean shouldIgnore(int color) {
        color = quantizedColor(color);
        ColorUtils.colorToHsl(color, hslTemp);
        return isFilteredColor(color, hslTemp);
    }

    List<ColorPalette.Swatch> getSwatches() {
        return swatches;
    }

    private void splitQueue(final PriorityQueue<ColorBox> queue, final int maxSize) {
        // Loop until we have enough boxes or there are no more boxes to split
        while (queue.size() < maxSize) {
            final ColorBox colorBox = queue.poll();

            // Stops at the first polled box with a single color, even if other boxes could still
            // split.
            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                queue.offer(colorBox.splitBox());
                // Then offer the box back
                queue.offer(colorBox);
            } else {
                // If we get here then there are no more boxes to split, so return
                return;
            }
        }
    }

    private List<ColorPalette.Swatch> createSwatches(final Collection<ColorBox> colorBoxes) {
        final List<ColorPalette.Swatch> swatches = new ArrayList<>(colorBoxes.size());
        for (ColorBox colorBox : colorBoxes) {
            final ColorPalette.Swatch swatch = colorBox.getAverageColor();
            // Averages are filtered again, so fewer than maxColors swatches can be returned.
            if (!isFiltered(swatch)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    /**
     * Scales a color component from one bit depth to another, masking the result to the new depth.
     */
    private static int scaleComponent(final int componentValue, final int oldSize, final int newSize) {
        if (newSize > oldSize) {
            // Widening leaves the low bits zero: 31 from 5 to 8 bits is 31 << 3 = 248, not 255.
            return (componentValue << (newSize - oldSize)) & ((1 << newSize) - 1);
        } else {
            // Narrowing drops the low bits: 255 from 8 to 5 bits is 255 >> 3 = 31.
            return (componentValue >> (oldSize - newSize)) & ((1 << newSize) - 1);
        }
    }

    static int packRgb(final int red, final int green, final int blue) {
        // Round trip loses the low 3 bits: 200 and 207 both come back as 200.
        return Color.rgb(scaleComponent(red, COLOR_DEPTH_IN_BITS, 0x8), scaleComponent(green, COLOR_DEPTH_IN_BITS, 0x8), scaleComponent(blue, COLOR_DEPTH_IN_BITS, 0x8));
    }

    /**
     * Moves the given component to the most significant position so that sorting orders by it.
     * Applying it twice restores the original order.
     */
    static void reorderColors(final int[] colors, final int componentIndex, final int start, final int end) {
        // Indices follow getWidestAxis: -3 red, -2 green, -1 blue. Each swap undoes itself, which
        // findSplitPoint relies on.
        switch (componentIndex) {
            case -1:
                // Swap the red and blue components
                for (int i = start; i <= end; i++) {
                    final int color = colors[i];
                    colors[i] = (extractBlue(color) << 10) | (extractGreen(color) << 5) | extractRed(color);
                }
                break;
            case -2:
                // Swap the red and green components
                for (int i = start; i <= end; i++) {
                    final int color = colors[i];
                    colors[i] = (extractGreen(color) << 10) | (extractRed(color) << 5) | extractBlue(color);
                }
                break;
            // -3 (red) is already the most significant component
        }
    }

    private boolean isFiltered(final ColorPalette.Swatch swatch) {
        return isFilteredColor(swatch.getRgb(), swatch.getHsl());
    }

    private boolean isFilteredColor(final int rgb, final float[] hsl) {
        // A color is filtered when any filter rejects it. With no filters nothing is filtered.
        if (filters != null && filters.length > 0) {
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!filters[i].isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Represents a tightly fitting box around a color space.
     */
    class ColorBox {
        /**
         * lower and upper index are inclusive
         */
        private int lowerIndex;
        private int upperIndex;
        /**
         * Number of pixels in this box
         */
        private int population;
        private int minRed;
        private int maxRed;
        private int minGreen;
        private int maxGreen;
        private int minBlue;
        private int maxBlue;

        ColorBox(final int lowerIndex, final int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            fitBounds();
        }

        /**
         * Counts distinct colors, not pixels; a box with one color of any population cannot split.
         */
        final boolean canSplit() {
            return getColorCount() > 1;
        }

        final int findSplitPoint() {
            final int longestAxis = getWidestAxis();
            final int[] colors = ColorCutQuantizer.this.colorIndices;
            final int[] colorCounts = ColorCutQuantizer.this.colorCounts;

            // We need to sort the colors in this box based on the longest color axis.
            // This gives us our median point
            reorderColors(colors, longestAxis, lowerIndex, upperIndex);

            // Now sort
            Arrays.sort(colors, lowerIndex, upperIndex + 1);

            // Now revert all of the colors so that they are packed as RGB again
            reorderColors(colors, longestAxis, lowerIndex, upperIndex);

            // Integer division: a population of 7 gives a midpoint of 3.
            final int midPoint = population / 2;
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += colorCounts[colors[i]];
                if (count >= midPoint) {
                    // Capped at upperIndex - 1, so the new box from splitPoint + 1 to upperIndex
                    // always holds at least one color.
                    return Math.min(upperIndex - 1, i);
                }
            }

            // Not reached in practice: the running count ends at population, which is never below
            // population / 2.
            return lowerIndex;
        }

        /**
         * Recomputes the population and the component bounds of this box.
         */
        final void fitBounds() {
            // Reset the min and max to opposite values
            int minRed, minGreen, minBlue;
            // Opposite extremes, so the first color sets both the min and max of each component.
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            int maxRed, maxGreen, maxBlue;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            int count = 0;

            final int[] colors = ColorCutQuantizer.this.colorIndices;
            final int[] colorCounts = ColorCutQuantizer.this.colorCounts;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += colorCounts[color];
                final int red = extractRed(color);
                final int green = extractGreen(color);
                final int blue = extractBlue(color);
                if (red > maxRed) {
                    maxRed = red;
                }
                if (red < minRed) {
                    minRed = red;
                }
                if (green > maxGreen) {
                    maxGreen = green;
                }
                if (green < minGreen) {
                    minGreen = green;
                }
                if (blue > maxBlue) {
                    maxBlue = blue;
                }
                if (blue < minBlue) {
                    minBlue = blue;
                }
            }

            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        final ColorPalette.Swatch getAverageColor() {
            final int[] colors = ColorCutQuantizer.this.colorIndices;
            final int[] colorCounts = ColorCutQuantizer.this.colorCounts;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorPopulation = colorCounts[color];
                totalPopulation += colorPopulation;
                redSum += colorPopulation * extractRed(color);
                greenSum += colorPopulation * extractGreen(color);
                blueSum += colorPopulation * extractBlue(color);
            }
            // totalPopulation is positive because every indexed color has a nonzero count. Counts
            // 1 and 3 at red 0 and 8 give 24 / 4 = 6.
            final int redAverage = Math.round(redSum / (float) totalPopulation);
            final int greenAverage = Math.round(greenSum / (float) totalPopulation);
            final int blueAverage = Math.round(blueSum / (float) totalPopulation);
            return new ColorPalette.Swatch(packRgb(redAverage, greenAverage, blueAverage), totalPopulation);
        }

        final int getColorCount() {
            return 1 + upperIndex - lowerIndex;
        }

        /**
         * Returns -3 for red, -2 for green and -1 for blue, whichever component has the widest range.
         */
        final int getWidestAxis() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            // On ties red wins over green, and green over blue.
            if (redLength >= greenLength && redLength >= blueLength) {
                return -3;
            }
            if (greenLength >= redLength && greenLength >= blueLength) {
                return -2;
            }
            return -1;
        }

        /**
         * Bounds are inclusive, so a single-color box has volume 1, not 0.
         */
        final int getBoxVolume() {
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1)
                    * (maxBlue - minBlue + 1);
        }

        final ColorBox splitBox() {
            if (!canSplit()) {
                throw new IllegalStateException("Can not split a box with only 1 color");
            }
            // find median along the longest dimension
            final int splitPoint = findSplitPoint();
            // The new box takes the upper part and fits its own bounds. This box keeps the lower
            // part and must refit here.
            final ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);
            // Now change this box's upperIndex and recompute the color boundaries
            upperIndex = splitPoint;
            fitBounds();
            return newBox;
        }
    }

}
