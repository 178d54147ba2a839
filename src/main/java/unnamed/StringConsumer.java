package unnamed;

/**
 * Single-method callback that takes one String, usable as a lambda target.
 */
public interface StringConsumer
{
    void accept(String data);
}
