package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * Adapts SearchCall return types; the executor is stored here and given to each adapter it creates.
 */
final class ExecutorCallAdapterFactory extends CallAdapter.Factory {
  final Executor callbackExecutor;

  ExecutorCallAdapterFactory(Executor callbackExecutor) {
    this.callbackExecutor = callbackExecutor;
  }

  @Override
  public CallAdapter<?, ?> createCallAdapter(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    // Null tells the caller this factory declines the type, so only SearchCall returns are adapted.
    if (CallAdapter.Factory.getRawType(returnType) != SearchCall.class) {
      return null;
    }
    final Type responseType = Utils.getCallResponseType(returnType);
    return new ExecutorCallAdapter(this, responseType);
  }

  static final class ExecutorCallbackCall<T> implements SearchCall<T> {
    final Executor callbackExecutor;
    final SearchCall<T> delegate;

    ExecutorCallbackCall(Executor callbackExecutor, SearchCall<T> delegate) {
      this.callbackExecutor = callbackExecutor;
      this.delegate = delegate;
    }

    @Override
    public void enqueue(final SearchCallback<T> callback) {
      // Checked before the delegate is touched, so nothing is queued for a null callback.
      Utils.checkNotNull(callback, "callback == null");

      delegate.enqueue(new ExecutorCallback(this, callback));
    }

    @Override
    public SearchResponse<T> execute() throws IOException {
      // Passed straight to the delegate; the executor is not involved in synchronous execution.
      return delegate.execute();
    }

    @Override
    public boolean isCanceled() {
      return delegate.isCanceled();
    }

    @SuppressWarnings("CloneDoesntCallSuperClone") // Performing deep clone.
    @Override 
    public SearchCall<T> clone() {
      // Clones the delegate so the copy runs on its own while sharing the same executor.
      return new ExecutorCallbackCall<>(callbackExecutor, delegate.clone());
    }

  }
}
