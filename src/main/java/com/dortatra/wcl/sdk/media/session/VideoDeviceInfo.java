/*
 * Describes one capture source: its id, the session class that opens it, its facing and packed
 * rotation, and its supported frame-rate ranges and preview sizes. It also picks the closest
 * supported rate or size for a request. The fields are package-private and filled in by the
 * enumerating code, and the getters return the live lists.
 */
package com.dortatra.wcl.sdk.media.session;

import com.dortatra.wcl.ReportManagerAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class VideoDeviceInfo
{
	@Retention(RetentionPolicy.SOURCE)
	public @interface Facing
	{
		int BACK = 0, FRONT = 1, NONE = 2;
	}

	public static class Range
	{
		public double min;
		public double max;

		@Override
		public String toString()
		{
			return min + "-" + max;
		}
	}

	public static class Size
	{
		public int width;
		public int height;

		@Override
		public String toString()
		{
			return width + "x" + height;
		}
	}

	// Constants
	public static final String TAG = "COMLib.Media.VideoDeviceInfo";

	// Properties
	String mId;
	Class  mClass;
	@Facing int mFacing;
	/**
	 * The low two bits hold a Surface rotation value, and bit value 4 marks a mirrored image.
	 */
	int mRotation;
	List<Range> mFrameRates = new ArrayList<Range>();
	List<Size>  mPreviewSizes = new ArrayList<Size>();

	public int getFacing()
	{
		return mFacing;
	}

	public int getRotation()
	{
		return mRotation;
	}

	public List<Range> getFrameRates()
	{
		return mFrameRates;
	}

	public Range getBestFrameRate(double framerate)
	{
		Range best = null;

		// first check for exact match
		for (Range range : mFrameRates)
		{
			if (range.min == range.max && range.min == framerate)
			{
				best = range;
				break;
			}
		}
		// The loop below has no break, so the last range containing the rate wins: for 15-15,
		// 15-30 and 24-30 with target 24, the result is 24-30. At least one range is needed, since
		// get(0) on an empty list throws.
		if (best == null)
		{
			// next check for framerate within range
			for (Range range : mFrameRates)
			{
				// valid fps range
				if (range.min <= framerate && range.max >= framerate) best = range;
			}
		}

		// if still null, just return the first
		if (best == null) best = mFrameRates.get(0);

		// return the best frame rate
		ReportManagerAPI.debug(TAG, "getBestFrameRate: best=" + best + " target=" + framerate + " framerates=" + mFrameRates);
		return best;
	}

	public List<Size> getPreviewSizes()
	{
		return mPreviewSizes;
	}


	public Size getBestPreviewSize(int width, int height)
	{
		Size best = null;

		// check all sizes
		double bestDist = width * height;
		for (Size size : mPreviewSizes)
		{
			int dw = size.width - width;
			int dh = size.height - height;
			// A size smaller than the target in either dimension is only a fallback. A later size
			// at least as large in both dimensions replaces it, so a size that covers the target
			// is never displaced here.
			if (dw < 0 || dh < 0)
			{
				// if we don't have a good match
				if (best == null || (size.width >= best.width && size.height >= best.height)) best = size;
				continue;
			}

			// check for exact match
			if (dw == 0 && dh == 0)
			{
				best = size;
				break;
			}

			// check for best distance
			double dist = java.lang.Math.sqrt((double) (dw * dw) + (double) (dh * dh));
			if (dist < bestDist)
			{
				best = size;
				bestDist = dist;
			}
		}

		ReportManagerAPI.debug(TAG, "getBestPreviewSize: best=" + best.width + "x" + best.height + " target=" + width + "x" + height + " sizes=" + mPreviewSizes);
		return best;
	}

	@Override
	public String toString()
	{
		return "VideoDeviceInfo { id=" + mId + ", facing=" + mFacing +
		       ", rotation=" + mRotation + ", framerates=" +
		       mFrameRates + ", preview-sizes=" + mPreviewSizes + " }";
	}
}
