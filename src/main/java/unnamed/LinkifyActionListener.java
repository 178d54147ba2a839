/*
 * Handles link taps and span updates for a ChatLinksEntry. hasSpanAt shows a link dialog for a
 * non-empty url when the entry's chat screen has an activity and returns the dialog helper's
 * result; in every other case it logs a warning and returns false. applySpan stores the given
 * spannable on the entry.
 */
package unnamed;

import android.text.Spannable;
import android.text.TextUtils;

import com.calmetra.wmc.chats.ChatUtils;

class LinkifyActionListener implements TextSpanListener {
    final ChatLinksEntry owner;

    LinkifyActionListener(ChatLinksEntry chatLinksEntry) {
        owner = chatLinksEntry;
    }

    @Override
    public boolean hasSpanAt(String url, int linkType) {
        UiLog.debug(owner.logTag, "setLinkifyText | onLinkActionClick | on link url: " + url + " | link type: " + linkType);
        if (!TextUtils.isEmpty(url)) {
            androidx.fragment.app.Fragment fragment = owner.chatScreen;
            // The dialog needs both the fragment and its activity; without either, the tap is
            // reported as not handled.
            if (fragment != null && fragment.getActivity() != null) {
                return ChatUtils.showLinkDialog(owner.chatScreen, url, linkType);
            }
            UiLog.warnMessage(owner.logTag, "setLinkifyText | onLinkActionClick | Invalid activity.");
            return false;
        }
        UiLog.warnMessage(owner.logTag, "setLinkifyText | onLinkActionClick | Invalid link url");
        return false;
    }

    @Override
    public void applySpan(Spannable spannable) {
        owner.spannableText = spannable;
    }
}
