/*
 * Each file URI is passed to the controller's sendVCardFromUri with the same recipient and tech,
 * one after another, on whichever thread runs this.
 */
package unnamed;

import android.net.Uri;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Sends the vCards read from each shared file URI, in order.
 */
class UriShareTask implements Runnable {
	final VCardShareController owner;
	final URI to;
	final List<Uri> fileUris;
	final ChatMessage.Tech tech;

	UriShareTask(VCardShareController owner, URI to, List<Uri> fileUris, ChatMessage.Tech tech) {
		this.owner = owner;
		this.to = to;
		this.fileUris = fileUris;
		this.tech = tech;
	}

	@Override
	public void run() {
		// An empty list sends nothing.
		for (Uri uri : fileUris) {
			owner.sendVCardFromUri(to, uri, tech);
		}
	}
}
