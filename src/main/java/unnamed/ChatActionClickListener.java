/*
 * Link span in a message entry that, when clicked, opens the chatbot passed in on the presenter's
 * chat screen.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.chats.ui.ChatBaseFragment;

class ChatActionClickListener extends ColorLinkSpan {
	final MessageEntryPresenter presenter;
	final Chatbot action;

	ChatActionClickListener(MessageEntryPresenter presenter, String url, int queryScheme, int updateDrawState, Chatbot action) {
		super(url, queryScheme, updateDrawState);
		this.presenter = presenter;
		this.action = action;
	}

	@Override
	public void onClick(View widget) {
		ChatBaseFragment fragment = this.presenter.chatScreen;
		// Clicks are ignored while the presenter holds no chat screen.
		if (fragment == null) {
			return;
		}
		fragment.openChatbot(this.action);
	}
}
