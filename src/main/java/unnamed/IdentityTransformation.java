package unnamed;

import com.bumptech.glide.load.engine.Resource;

/**
 * A simple {@link ResourceTransformation} that returns its input resource unmodified.
 *
 * @param <Z> The type of the resource.
 */
public class IdentityTransformation<Z> implements ResourceTransformation<Z, Z> {
  /**
   * One shared instance serves every type. The unchecked cast holds because transform keeps no
   * state and returns its argument unchanged.
   */
  private static final IdentityTransformation<?> IDENTITY = new IdentityTransformation<>();

  @SuppressWarnings("unchecked")
  public static <Z> ResourceTransformation<Z, Z> identity() {
    return (ResourceTransformation<Z, Z>) IDENTITY;
  }

  @Override
  public Resource<Z> transform(Resource<Z> resource) {
    return resource;
  }

  @Override
  public String getId() {
    return "";
  }
}
