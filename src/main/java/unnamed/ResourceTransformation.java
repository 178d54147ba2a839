package unnamed;

/**
 * Class to allow consumers to attach arbitrary transform logic to Resource
 * instances.
 *
 * @param <Z> The type of data the input Resource wraps
 * @param <R> The type of data that this transformation will produce
 */
public interface ResourceTransformation<Z, R> {

    /**
     * Takes the given input {@link com.bumptech.glide.load.engine.Resource} and returns
     * an output {@link com.bumptech.glide.load.engine.Resource}, potentially transformed
     * by this class's logic.
     *
     * @param resource the resource that contains data to be transformed
     * @return a new resource contains the transformed data from input resource
     */
    com.bumptech.glide.load.engine.Resource<R> transform(com.bumptech.glide.load.engine.Resource<Z> resource);

    /**
     * An id used to identify this transformation.
     * @return the transformation id
     */
    String getId();

}
