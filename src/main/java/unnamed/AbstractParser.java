package unnamed;

/**
 * Abstract base implementation of the {@link Parser} interface.
 *
 */
public abstract class AbstractParser<MessageType extends GenericMessage> implements Parser<MessageType> {
    /**
     * Creates the exception describing the missing required fields of the given message.
     */
    private MissingFieldsException newUninitializedException(MessageType message) {
        // An AbstractMessage builds its own exception. Any other message type gets a generic one
        // built from the message.
        if (message instanceof AbstractMessage) {
            return ((AbstractMessage) message).newUninitializedMessageException();
        }
        return new MissingFieldsException(message);
    }

    private static final ExtensionRegistry EMPTY_REGISTRY = ExtensionRegistry.getEmptyRegistry();

    private MessageType checkInitialized(MessageType message)
        throws InvalidProtocolBufferException {
        // A null message passes through unchecked.
        if (message != null && !message.isInitialized()) {
            InvalidProtocolBufferException exception =
                newUninitializedException(message)
                    .toException();
            // The partly parsed message is attached so callers can still inspect what was read.
            exception.setUnfinishedMessage(message);
            throw exception;
        }
        return message;
    }

    /**
     * Parses a message of the parameterized type from the input and merges it with an extension registry. Does not check that all required fields have values.
     *
     * @param data
     *         the message data
     * @param extensionRegistry
     *         the extension registry
     * @return the parsed message
     * @throws InvalidProtocolBufferException
     *         if the data cannot be parsed
     */
    public MessageType parsePartialFrom(final ByteString data, final ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
        try {
            final CodedInputStream input = data.newCodedInput();
            MessageType message = parsePartialFrom(input, extensionRegistry);
            try {
                // Last tag 0 means parsing stopped at the end of the input rather than at an
                // end-group tag. On failure, the message read so far is attached to the exception.
                input.checkLastTagWas(0);
            } catch (InvalidProtocolBufferException e) {
                e.setUnfinishedMessage(message);
                throw e;
            }
            return message;
        } catch (InvalidProtocolBufferException e) {
            throw e;
        }
    }

    /**
     * Parses a message of the parameterized type from the input and merges
     * it with an extension registry, then checks that all required fields have values.
     *
     * @param data the message data
     * @param extensionRegistry the extension registry
     * @return the parsed message
     * @throws InvalidProtocolBufferException if the data cannot be parsed or required fields are missing
     */
    @Override
    public MessageType parseFrom(final ByteString data, final ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
        // Required fields are checked only after the whole input is consumed. The same message
        // instance is returned.
        MessageType message = parsePartialFrom(data, extensionRegistry);
        checkInitialized(message);
        return message;
    }
}
