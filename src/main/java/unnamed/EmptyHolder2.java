package unnamed;

final class EmptyHolder2 {
    @ExposedField
    @NotNull2
    public final Object value;

    @Override
    @NotNull2
    public String toString() {
        return "Empty[" + this.value + ']';
    }

    /**
     * Rejects null through checkNotNull. toString prints the value as "Empty[value]".
     */
    public EmptyHolder2(@NotNull2 Object locked) {
        KotlinChecks.checkNotNull(locked, "locked");
        this.value = locked;
    }
}
