package unnamed;

import com.dortatra.wcl.URI;

/**
 * Supplies an action that starts or ends a chatbot session on the owning handler, depending on
 * whether it was given a URI.
 */
final class UriAction extends LambdaBase implements ResultSupplier {
    UriAction(final ChatbotSessionHandler chatbotSessionHandler, URI uri) {
        super(0);
        this.owner = chatbotSessionHandler;
        this.uri = uri;
    }

    /**
     * Performs the action on every call, then returns kotlin.Unit.INSTANCE.
     */
    @Override
    public Object supply() {
        performAction();
        return kotlin.Unit.INSTANCE;
    }

    public final void performAction() {
        // Uses the URI stored at construction, so each call takes the same branch.
        URI uri = this.uri;
        if (uri == null) {
            // A null URI ends the session, and any other URI starts one with it.
            ChatbotSessionHandler.runEndSession(this.owner);
        } else {
            ChatbotSessionHandler.runStartSession(this.owner, uri);
        }
    }

    final ChatbotSessionHandler owner;
    final URI uri;
}
