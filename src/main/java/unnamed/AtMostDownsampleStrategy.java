package unnamed;

/**
 * A sample size strategy that only allows downsampling, but never upsampling.
 */
final class AtMostDownsampleStrategy extends Qg {
  // Power of two sample size that never yields an image larger than the requested size
  @Override
  protected int a(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
    // Ceiling division, so any remainder rounds up. For example, 1000 / 300 gives 4.
    int xSampleSize = (int) Math.ceil(sourceWidth / (float) requestedWidth);
    int ySampleSize = (int) Math.ceil(sourceHeight / (float) requestedHeight);

    int maxSampleSize = Math.max(xSampleSize, ySampleSize);
    int powerOfTwoSampleSize = Math.max(1, Integer.highestOneBit(maxSampleSize));
    // Example: a max of 3 gives highestOneBit 2, shifted to 4, while a max of 4 stays 4. The
    // result is never below 1.
    return powerOfTwoSampleSize << (powerOfTwoSampleSize >= maxSampleSize ? 0 : 1);
  }

  @Override
  public String getId() {
    return "AT_MOST.com.bumptech.glide.load.data.bitmap";
  }
}
