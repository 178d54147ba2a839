/*
 * Declares a sized transform of a Glide resource, plus a string id.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> {
    Resource<T> transform(Resource<T> resource2, int outWidth, int outHeight);

    String getId();
}
