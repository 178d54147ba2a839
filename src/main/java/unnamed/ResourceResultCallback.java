/*
 * Receives a load's outcome: the loaded resource or the exception.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceResultCallback
{
    void onSuccess(Resource<?> resource);

    void onError(Exception exception);
}
