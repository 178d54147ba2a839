package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import android.os.Handler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;

/**
 * Singleton that holds a UI handler and several thread pools, each created lazily on first use,
 * and also acts as the coroutine scope for the launch methods.
 */
public final class TaskExecutors implements CoroutineScope {
    public static final TaskExecutors instance;
    /**
     * Slots follow the order the static block fills them. Each resolve method reads a fixed index,
     * so reordering either side pairs a delegate with the wrong property.
     */
    static final ReflectedProperty[] $$delegatedProperties;
    @NonNull
    private static final CoroutineExceptionHandler exceptionHandler;
    private static final LazyValue uiHandler$delegate;
    private static final LazyValue singleExecutor$delegate;
    private static final LazyValue loginExecutor$delegate;
    private static final LazyValue contactsExecutor$delegate;
    private static final LazyValue nsdExecutor$delegate;
    private static final LazyValue networkTaskExecutor$delegate;
    private static final LazyValue discoveryExecutor$delegate;
    private static final LazyValue scheduledExecutor$delegate;

    private TaskExecutors() {
    }

    @Override
    @NonNull
    public CoroutineContext getCoroutineContext() {
        // Every coroutine started from this scope inherits this context, combined with whatever
        // element each launch call adds.
        return kotlinx.coroutines.P.a();
    }

    @FeatureGate
    @NonNull
    public static final Handler getUiHandler() {
        return instance.resolveUiHandler();
    }

    @FeatureGate
    @NonNull
    public static final ThreadPoolExecutor getLoginExecutor() {
        return instance.resolveLoginExecutor();
    }

    @FeatureGate
    @NonNull
    public static final ThreadPoolExecutor getContactsExecutor() {
        return instance.resolveContactsExecutor();
    }

    @FeatureGate
    @NonNull
    public static final ThreadPoolExecutor getNsdExecutor() {
        return instance.resolveNsdExecutor();
    }

    @FeatureGate
    @NonNull
    public static final ThreadPoolExecutor getNetworkTaskExecutor() {
        return instance.resolveNetworkTaskExecutor();
    }

    @FeatureGate
    @NonNull
    public static final ThreadPoolExecutor getDiscoveryExecutor() {
        return instance.resolveDiscoveryExecutor();
    }

    @FeatureGate
    @NonNull
    public static final ScheduledThreadPoolExecutor getScheduledExecutor() {
        return instance.resolveScheduledExecutor();
    }

    @FeatureGate
    public static final void executeSingle(@NonNull final BaseRunnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // execute, unlike submit, lets an exception thrown by the task reach the worker thread
        // instead of being captured in a Future.
        instance.resolveSingleExecutor().execute(task);
    }

    static {
        // Property metadata for the lazily created handler and executors
        final ReflectedProperty[] properties = new ReflectedProperty[8];
        final PropertyReference uiHandlerProperty = new PropertyReference(ReflectionFactory.kotlinClass(TaskExecutors.class), "uiHandler", "getUiHandler()Landroid/os/Handler;");
        ReflectionFactory.property(uiHandlerProperty);
        properties[0] = uiHandlerProperty;
        final PropertyReference singleExecutorProperty = new PropertyReference(ReflectionFactory.kotlinClass(TaskExecutors.class), "singleExecutor", "getSingleExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        ReflectionFactory.property(singleExecutorProperty);
        properties[1] = singleExecutorProperty;
        final PropertyReference loginExecutorProperty = new PropertyReference(ReflectionFactory.kotlinClass(TaskExecutors.class), "loginExecutor", "getLoginExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        ReflectionFactory.property(loginExecutorProperty);
        properties[2] = loginExecutorProperty;
        final PropertyReference contactsExecutorProperty = new PropertyReference(ReflectionFactory.kotlinClass(TaskExecutors.class), "contactsExecutor", "getContactsExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        ReflectionFactory.property(contactsExecutorProperty);
        properties[3] = contactsExecutorProperty;
        final PropertyReference nsdExecutorProperty = new PropertyReference(ReflectionFactory.kotlinClass(TaskExecutors.class), "nsdExecutor", "getNsdExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        ReflectionFactory.property(nsdExecutorProperty);
        properties[4] = nsdExecutorProperty;
        final PropertyReference networkTaskExecutorProperty = new PropertyReference(ReflectionFactory.kotlinClass(TaskExecutors.class), "networkTaskExecutor", "getNetworkTaskExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        ReflectionFactory.property(networkTaskExecutorProperty);
        properties[5] = networkTaskExecutorProperty;
        final PropertyReference discoveryExecutorProperty = new PropertyReference(ReflectionFactory.kotlinClass(TaskExecutors.class), "discoveryExecutor", "getDiscoveryExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        ReflectionFactory.property(discoveryExecutorProperty);
        properties[6] = discoveryExecutorProperty;
        final PropertyReference scheduledExecutorProperty = new PropertyReference(ReflectionFactory.kotlinClass(TaskExecutors.class), "scheduledExecutor", "getScheduledExecutor()Ljava/util/concurrent/ScheduledThreadPoolExecutor;");
        ReflectionFactory.property(scheduledExecutorProperty);
        properties[7] = scheduledExecutorProperty;
        // The property table is assigned before instance and the delegates, so it is in place
        // before any resolve method can index it.
        $$delegatedProperties = properties;
        instance = new TaskExecutors();
        // Shared by launchFunction and launchRunnable only. The dispatched variants pass a
        // different context element instead.
        exceptionHandler = new TaskExceptionHandler(CoroutineExceptionHandler.Key);
        uiHandler$delegate = LazyValues.create(UiHandlerInitializer.INSTANCE);
        singleExecutor$delegate = LazyValues.create(SingleExecutorInitializer.INSTANCE);
        loginExecutor$delegate = LazyValues.create(LoginExecutorInitializer.INSTANCE);
        contactsExecutor$delegate = LazyValues.create(ContactsExecutorInitializer.INSTANCE);
        nsdExecutor$delegate = LazyValues.create(NsdExecutorInitializer.INSTANCE);
        networkTaskExecutor$delegate = LazyValues.create(NetworkTaskExecutorInitializer.INSTANCE);
        discoveryExecutor$delegate = LazyValues.create(DiscoveryExecutorInitializer.INSTANCE);
        scheduledExecutor$delegate = LazyValues.create(ScheduledExecutorInitializer.INSTANCE);
    }

    @FeatureGate
    public static final void submitContacts(@NonNull final Runnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // submit wraps the task in a Future that is dropped here, so an exception thrown by the
        // task is kept in that Future and never reported.
        instance.resolveContactsExecutor().submit(task);
    }

    @FeatureGate
    public static final void submitLogin(@NonNull final Runnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        instance.resolveLoginExecutor().submit(task);
    }

    @FeatureGate
    public static final void submitNetworkTask(@NonNull final Runnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        instance.resolveNetworkTaskExecutor().submit(task);
    }

    public final void submitNetworkFunction(@NonNull final ZeroArgFunction<UnitResult> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // The function is wrapped as a Runnable for the executor. The same submit caveat applies:
        // its exceptions are held in the discarded Future.
        resolveNetworkTaskExecutor().submit(new FunctionRunnable(task));
    }

    @FeatureGate
    public static final void launchFunction(@NonNull final ZeroArgFunction<UnitResult> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // exceptionHandler is added to the launch context, so a failure inside this coroutine goes
        // to it.
        kotlinx.coroutines.d.a(instance, exceptionHandler, null, new GuardedFunctionBlock(task, null), 2, null);
    }

    @FeatureGate
    public static final void launchRunnable(@NonNull final Runnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        kotlinx.coroutines.d.a(instance, exceptionHandler, null, new GuardedRunnableBlock(task, null), 2, null);
    }

    @FeatureGate
    public static final void launchFunctionDispatched(@NonNull final ZeroArgFunction<UnitResult> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // P.c() is passed in place of exceptionHandler, so this coroutine's context does not carry
        // that handler.
        kotlinx.coroutines.d.a(instance, kotlinx.coroutines.P.c(), null, new DispatchedFunctionBlock(task, null), 2, null);
    }

    @FeatureGate
    public static final void launchRunnableDispatched(@NonNull final Runnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // Uses P.b(), not the P.c() passed by launchFunctionDispatched, so the two dispatched
        // launches get different context elements.
        kotlinx.coroutines.d.a(instance, kotlinx.coroutines.P.b(), null, new DispatchedRunnableBlock(task, null), 2, null);
    }

    private final Handler resolveUiHandler() {
        final LazyValue uiHandler$delegate = TaskExecutors.uiHandler$delegate;
        // Index 0 is the uiHandler slot as filled in the static block.
        final ReflectedProperty property = $$delegatedProperties[0];
        return (Handler) uiHandler$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveSingleExecutor() {
        final LazyValue singleExecutor$delegate = TaskExecutors.singleExecutor$delegate;
        // Index 1 is the singleExecutor slot. The remaining resolve methods follow the same fixed
        // order, up to 7 for scheduledExecutor.
        final ReflectedProperty property = $$delegatedProperties[1];
        return (ThreadPoolExecutor) singleExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveLoginExecutor() {
        final LazyValue loginExecutor$delegate = TaskExecutors.loginExecutor$delegate;
        final ReflectedProperty property = $$delegatedProperties[2];
        return (ThreadPoolExecutor) loginExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveContactsExecutor() {
        final LazyValue contactsExecutor$delegate = TaskExecutors.contactsExecutor$delegate;
        final ReflectedProperty property = $$delegatedProperties[3];
        return (ThreadPoolExecutor) contactsExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveNsdExecutor() {
        final LazyValue nsdExecutor$delegate = TaskExecutors.nsdExecutor$delegate;
        final ReflectedProperty property = $$delegatedProperties[4];
        return (ThreadPoolExecutor) nsdExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveNetworkTaskExecutor() {
        final LazyValue networkTaskExecutor$delegate = TaskExecutors.networkTaskExecutor$delegate;
        final ReflectedProperty property = $$delegatedProperties[5];
        return (ThreadPoolExecutor) networkTaskExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveDiscoveryExecutor() {
        final LazyValue discoveryExecutor$delegate = TaskExecutors.discoveryExecutor$delegate;
        final ReflectedProperty property = $$delegatedProperties[6];
        return (ThreadPoolExecutor) discoveryExecutor$delegate.getValue();
    }

    private final ScheduledThreadPoolExecutor resolveScheduledExecutor() {
        final LazyValue scheduledExecutor$delegate = TaskExecutors.scheduledExecutor$delegate;
        final ReflectedProperty property = $$delegatedProperties[7];
        return (ScheduledThreadPoolExecutor) scheduledExecutor$delegate.getValue();
    }
}
