/*
 * Routes link taps in a message to a link dialog through the owning presenter's chat screen. It
 * logs and returns false when the URL is empty or no activity is attached. applySpan does nothing.
 */
package unnamed;

import com.calmetra.wmc.chats.ChatUtils;

import android.text.Spannable;
import android.text.TextUtils;

/**
 * {@link TextSpanListener} for link actions.
 */
class LinkifyClickListener implements TextSpanListener {

    final MessageEntryPresenter owner;

    LinkifyClickListener(MessageEntryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasSpanAt(String url, int type) {
        UiLog.debug(owner.logTag, "setLinkifyText | onLinkActionClick | on link url: " + url + " | link type: " + type);
        // TextUtils.isEmpty is true for both null and empty URLs, so either one returns false.
        if (TextUtils.isEmpty(url)) {
            UiLog.warnMessage(owner.logTag, "setLinkifyText | onLinkActionClick | Invalid link url");
            return false;
        }
        // The dialog needs a chat screen with an attached activity; without one, false is
        // returned.
        if (owner.chatScreen != null && owner.chatScreen.getActivity() != null) {
            return ChatUtils.showLinkDialog(owner.chatScreen, url, type);
        }
        UiLog.warnMessage(owner.logTag, "setLinkifyText | onLinkActionClick | Invalid activity");
        return false;
    }

    @Override
    public void applySpan(Spannable spannable) {
    }
}
