package unnamed;

import android.view.View;

/**
 * Link span that Linkifier sets on each match: a tap hands the link and its type (1 web, 2 e-mail,
 * 4 phone, 0 pattern) to the listener, and opens the url itself when the listener does not take it.
 */
class UrlClickListener extends com.calmetra.wmc.components.UrlClickListener {
    private final TextSpanListener listener;
    private final String link;
    private final int type;

    UrlClickListener(String url, TextSpanListener listener, String link, int type) {
        super(url);
        this.listener = listener;
        this.link = link;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (listener == null || !listener.hasSpanAt(link, type)) {
            super.onClick(view);
        }
    }
}
