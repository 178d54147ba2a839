package unnamed;

/**
 * One method receives a resource result and the other receives an exception.
 */
public interface ResultCallback6
{
    void onSuccess(Resource2<?> resource);

    void onError(Exception exception);
}
