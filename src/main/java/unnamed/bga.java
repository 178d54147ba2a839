package unnamed;

/**
 * Singleton whose methods all throw IllegalStateException, with toString as the message.
 */
public final class bga implements ContextHolder<Object> {
    public static final bga INSTANCE = new bga();

    @Override
    @yna
    public Pfa getContext() {
        throw new IllegalStateException(toString());
    }

    private bga() {
    }

    @Override
    public void resumeWith(@yna Object result) {
        throw new IllegalStateException(toString());
    }

    @Override
    @yna
    public String toString() {
        return "This continuation is already complete";
    }
}
