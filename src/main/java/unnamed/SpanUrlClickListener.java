package unnamed;

import android.view.View;

/**
 * Lets a TextSpanListener claim a URL click. If it has a span for this URL and position, the click
 * stops here. With a null listener or no such span, the base UrlClickListener handles the click.
 */
final class SpanUrlClickListener extends com.calmetra.wmc.components.UrlClickListener {

	final TextSpanListener listener;
	final String spanUrl;
	final int position;

	SpanUrlClickListener(final String url, final TextSpanListener listener, final String spanUrl, final int position) {
		super(url);
		this.listener = listener;
		this.spanUrl = spanUrl;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(listener != null) {
			if(listener.hasSpanAt(spanUrl, position)) {
				return;
			}
		}
		super.onClick(v);
	}
}
