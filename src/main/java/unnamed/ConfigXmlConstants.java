package unnamed;

/**
 * Constants of the configuration XML that ConfigXmlBuilder writes.
 */
final class ConfigXmlConstants {

    /**
     * Namespace passed to the XmlSerializer: the document uses none.
     */
    static final String UNSET_PATH = null;

    private ConfigXmlConstants() {
    }
}
