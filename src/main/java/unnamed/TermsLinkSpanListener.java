/*
 * Listens to link spans in the terms dialog: it logs each queried url and link type under the
 * owner's log tag and leaves spannables unchanged.
 */
package unnamed;

import android.text.Spannable;

class TermsLinkSpanListener implements TextSpanListener {

    final TermsDialogFragment owner;

    TermsLinkSpanListener(TermsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasSpanAt(String url, int linkType) {
        UiLog.debug(owner.logTag, "setLinkifyText | onLinkActionClick | on link url: " + url + " | link type: " + linkType);
        // Always returns false, whatever the url or type.
        return false;
    }

    @Override
    public void applySpan(Spannable spannable) {
    }
}
