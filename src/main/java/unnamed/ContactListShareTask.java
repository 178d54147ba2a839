package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Shares picked contacts as vCards: one contact goes through the field selection dialog, several
 * are sent straight away.
 */
class ContactListShareTask implements Runnable {
	final VCardShareController owner;
	final List<Contact> contacts;
	final URI to;
	final ChatMessage.Tech tech;

	ContactListShareTask(VCardShareController owner, List<Contact> contacts, URI to, ChatMessage.Tech tech) {
		this.owner = owner;
		this.contacts = contacts;
		this.to = to;
		this.tech = tech;
	}

	@Override
	public void run() {
		if (contacts.size() == 1) {
			owner.sendContact(to, contacts.get(0), tech);
		} else {
			owner.sendContacts(contacts, to, tech);
		}
	}
}
