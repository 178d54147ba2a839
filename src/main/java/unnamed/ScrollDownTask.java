/*
 * A Runnable that scrolls its ScrollView fully to the bottom, with focus moved down, each time it
 * runs.
 */
package unnamed;

import android.widget.ScrollView;

class ScrollDownTask implements Runnable {
	final ScrollView scrollView;
	final ReportContactFragment parent;

	ScrollDownTask(final ReportContactFragment fragment, final ScrollView scroll) {
		parent = fragment;
		scrollView = scroll;
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
