/*
 * Keeps a message that may start out as bytes. getValue parses parsedBytes with the default
 * message's parser on first use and caches the result. replaceValue installs a ready message,
 * clears both byte forms and returns the previous value.
 */
package unnamed;

public class LazyField {
  private static final ExtensionRegistry EMPTY_REGISTRY = ExtensionRegistry.getEmptyRegistry();
  private ByteString parsedBytes;
  private ExtensionRegistry registry;
  protected volatile GenericMessage value;
  private volatile ByteString valueBytes;

  protected void parseValue(GenericMessage defaultValue) {
    if (value != null) {
      return;
    }
    // The unlocked check above skips locking once value is set. This second check stops two
    // threads from both parsing.
    synchronized (this) {
      if (value != null) {
        return;
      }
      try {
        if (parsedBytes != null) {
          value = (GenericMessage) defaultValue
              .getParserForType().parseFrom(parsedBytes, registry);
          valueBytes = parsedBytes;
        } else {
          value = defaultValue;
          valueBytes = ByteString.EMPTY;
        }
      } catch (InvalidProtoException e) {
        // A parse error falls back to the default message, so bad bytes never surface from
        // getValue as InvalidProtoException.
        value = defaultValue;
        valueBytes = ByteString.EMPTY;
      }
    }
  }

  public GenericMessage getValue(GenericMessage defaultValue) {
    parseValue(defaultValue);
    return value;
  }

  public GenericMessage replaceValue(GenericMessage value) {
    GenericMessage originalValue = this.value;
    this.parsedBytes = null;
    this.valueBytes = null;
    this.value = value;
    return originalValue;
  }

}
