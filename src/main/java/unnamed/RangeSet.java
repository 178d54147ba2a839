/*
 * Unordered collection of half-open integer ranges with a linear membership test; ranges may
 * overlap and are never merged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RangeSet
{
	private List<Range2> ranges = new ArrayList<Range2>();

	public List<Range2> getRanges()
	{
		return ranges;
	}

	public void addRange(int start, int end)
	{
		// Empty or reversed ranges are dropped silently; for example, addRange(4, 4) adds nothing.
		if (end <= start)
		{
			//invalid range
			return;
		}
		ranges.add(new Range2(start, end));
	}

	public boolean contains(int position)
	{
		for (Range2 range : ranges)
		{
			if (range.contains(position))
			{
				return true;
			}
		}
		return false;
	}

	public class Range2
	{
		private int start;
		private int end;

		public Range2(int start, int end)
		{
			this.start = start;
			this.end = end;
		}

		public int getEnd()
		{
			return end;
		}

		public int getStart()
		{
			return start;
		}

		public boolean contains(int position)
		{
			// End is exclusive: a range from 2 to 5 contains 2, 3 and 4 but not 5.
			return position >= start && position < end;
		}
	}

}
