/*
 * Singleton supplier that creates a new priority thread pool named single, with one thread, on
 * each supply call.
 */
package unnamed;

final class SingleInstanceProvider extends LambdaBase<SafeStateExecutor> implements ResultSupplier<SafeStateExecutor> {
    public static final SingleInstanceProvider INSTANCE = new SingleInstanceProvider();

    @Override
    public final SafeStateExecutor supply() {
        return ThreadExecutors.newPriorityThreadPool("single", 1);
    }

    SingleInstanceProvider() {
        super(0);
    }
}
