package unnamed;

public interface Transformation2<T> {
    /**
     * Returns a resource transformed for the given output width and height. getId identifies the
     * transformation.
     */
    Resource2<T> transform(Resource2<T> resource2, int outWidth, int outHeight);

    String getId();
}
