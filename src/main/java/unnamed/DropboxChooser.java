package unnamed;

/**
 * The Dropbox app's chooser: the intent action that asks it for a file of the given result type.
 */
public final class DropboxChooser {

    private DropboxChooser() {
    }

    public enum ResultType {
        /** A direct link to the picked file. */
        DIRECT_LINK("com.dropbox.android.intent.action.GET_DIRECT");

        public final String action;

        ResultType(String action) {
            this.action = action;
        }
    }
}
