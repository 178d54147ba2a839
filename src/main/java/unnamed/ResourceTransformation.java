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
     * Takes the given input {@link Resource2} and returns
     * an output {@link Resource2}, potentially transformed
     * by this class's logic.
     *
     * @param resource the resource that contains data to be transformed
     * @return a new resource contains the transformed data from input resource
     */
    Resource2<R> transform(Resource2<Z> resource);

    /**
     * An id used to identify this transformation.
     * @return the transformation id
     */
    String getId();

}
