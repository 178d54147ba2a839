package unnamed;

/**
 *  Wrapper class for errors by using the 'cause' parameter of the {@link Exception} class.
 */
public class WrappedErrorException extends Exception
{
    public WrappedErrorException(Error cause)
    {
        super(cause);

        // Java runs super(cause) first, so the null check comes afterwards. A null cause is still
        // rejected.
        if (cause == null)
        {
            throw new NullPointerException("The causing error must not be null");
        }
    }

    @Override
    public Error getCause()
    {
        // The cast relies on the constructor, which only accepts an Error.
        return (Error) super.getCause();
    }
}
