/*
 * Provides one shared set of lazily created executors, a UI Handler, and coroutine launch helpers.
 * Each static getter or submit method goes through the singleton instance to a private resolver.
 * That resolver reads a Kotlin Lazy delegate, so its initializer object builds the executor on
 * first use and the same one is reused afterwards. The static initializer must set up the property
 * metadata, the instance and every delegate before any accessor runs. Coroutines launch in this
 * object's scope, whose context is the default dispatcher, either with the shared exception
 * handler added or on the main or IO dispatcher.
 */
package unnamed;

import androidx.annotation.NonNull;

import kotlin.coroutines.CoroutineContext;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import android.os.Handler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class TaskExecutors implements CoroutineScope {
    /**
     * Singleton created in the static initializer; every static helper routes through it.
     */
    public static final TaskExecutors instance;
    /**
     * Property references indexed 0 to 7 in the order the resolvers read them: uiHandler,
     * singleExecutor, login, contacts, nsd, networkTask, discovery, scheduled.
     */
    static final KProperty[] $$delegatedProperties;
    /**
     * Shared handler added to the context by launchFunction and launchRunnable, so uncaught
     * failures in those coroutines go to TaskExceptionHandler.
     */
    @NonNull
    private static final CoroutineExceptionHandler exceptionHandler;
    /**
     * Each delegate builds its object on the first getValue and returns that same object later;
     * LazyKt.lazy without a mode synchronizes initialization, so concurrent first calls still
     * create it once.
     */
    private static final Lazy uiHandler$delegate;
    private static final Lazy singleExecutor$delegate;
    private static final Lazy loginExecutor$delegate;
    private static final Lazy contactsExecutor$delegate;
    private static final Lazy nsdExecutor$delegate;
    private static final Lazy networkTaskExecutor$delegate;
    private static final Lazy discoveryExecutor$delegate;
    private static final Lazy scheduledExecutor$delegate;

    private TaskExecutors() {
    }

    @Override
    @NonNull
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched in this scope run on Dispatchers.Default unless the launch passes a
        // dispatcher, as the Dispatched variants do.
        return Dispatchers.getDefault();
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
        // Throws if task is null, before the single executor is created.
        Intrinsics.checkParameterIsNotNull(task, "task");
        // The single executor is reachable only through this method; execute, unlike the submit
        // calls below, lets an exception thrown by the task reach the worker thread instead of
        // holding it in a Future.
        instance.resolveSingleExecutor().execute(task);
    }

    static {
        // Property metadata for the lazily created handler and executors
        final KProperty[] properties = new KProperty[8];
        // Each reference records a property name and getter signature and is registered with
        // Reflection; its array position must match the index the matching resolver reads.
        final PropertyReference1Impl uiHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskExecutors.class), "uiHandler", "getUiHandler()Landroid/os/Handler;");
        Reflection.property1(uiHandlerProperty);
        properties[0] = uiHandlerProperty;
        final PropertyReference1Impl singleExecutorProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskExecutors.class), "singleExecutor", "getSingleExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        Reflection.property1(singleExecutorProperty);
        properties[1] = singleExecutorProperty;
        final PropertyReference1Impl loginExecutorProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskExecutors.class), "loginExecutor", "getLoginExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        Reflection.property1(loginExecutorProperty);
        properties[2] = loginExecutorProperty;
        final PropertyReference1Impl contactsExecutorProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskExecutors.class), "contactsExecutor", "getContactsExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        Reflection.property1(contactsExecutorProperty);
        properties[3] = contactsExecutorProperty;
        final PropertyReference1Impl nsdExecutorProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskExecutors.class), "nsdExecutor", "getNsdExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        Reflection.property1(nsdExecutorProperty);
        properties[4] = nsdExecutorProperty;
        final PropertyReference1Impl networkTaskExecutorProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskExecutors.class), "networkTaskExecutor", "getNetworkTaskExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        Reflection.property1(networkTaskExecutorProperty);
        properties[5] = networkTaskExecutorProperty;
        final PropertyReference1Impl discoveryExecutorProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskExecutors.class), "discoveryExecutor", "getDiscoveryExecutor()Ljava/util/concurrent/ThreadPoolExecutor;");
        Reflection.property1(discoveryExecutorProperty);
        properties[6] = discoveryExecutorProperty;
        final PropertyReference1Impl scheduledExecutorProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskExecutors.class), "scheduledExecutor", "getScheduledExecutor()Ljava/util/concurrent/ScheduledThreadPoolExecutor;");
        Reflection.property1(scheduledExecutorProperty);
        properties[7] = scheduledExecutorProperty;
        $$delegatedProperties = properties;
        instance = new TaskExecutors();
        // Built with CoroutineExceptionHandler.Key, the key under which a coroutine context looks
        // up its exception handler.
        exceptionHandler = new TaskExceptionHandler(CoroutineExceptionHandler.Key);
        // Only the initializer objects are stored here; no handler or executor exists until its
        // getter is first called.
        uiHandler$delegate = LazyKt.lazy(UiHandlerInitializer.INSTANCE);
        singleExecutor$delegate = LazyKt.lazy(SingleExecutorInitializer.INSTANCE);
        loginExecutor$delegate = LazyKt.lazy(LoginExecutorInitializer.INSTANCE);
        contactsExecutor$delegate = LazyKt.lazy(ContactsExecutorInitializer.INSTANCE);
        nsdExecutor$delegate = LazyKt.lazy(NsdExecutorProvider.INSTANCE);
        networkTaskExecutor$delegate = LazyKt.lazy(NetworkTaskExecutorInitializer.INSTANCE);
        discoveryExecutor$delegate = LazyKt.lazy(DiscoveryExecutorInitializer.INSTANCE);
        scheduledExecutor$delegate = LazyKt.lazy(ScheduledExecutorInitializer.INSTANCE);
    }

    @FeatureGate
    public static final void submitContacts(@NonNull final Runnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // submit wraps the task in a Future that is discarded, so an exception thrown by the task
        // is caught there and never reaches the caller or the pool thread.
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

    /**
     * Instance method rather than static, so it is called on instance; the Kotlin function is
     * wrapped in FunctionRunnable before it goes to the network executor.
     */
    public final void submitNetworkFunction(@NonNull final Function0<Unit> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        resolveNetworkTaskExecutor().submit(new FunctionRunnable(task));
    }

    @FeatureGate
    public static final void launchFunction(@NonNull final Function0<Unit> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // The Job returned by launch is discarded, so callers can neither wait for nor cancel the
        // coroutine; it runs on the scope's default dispatcher.
        BuildersKt.launch(instance, exceptionHandler, CoroutineStart.DEFAULT, new GuardedFunctionBlock(task, null));
    }

    @FeatureGate
    public static final void launchRunnable(@NonNull final Runnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        BuildersKt.launch(instance, exceptionHandler, CoroutineStart.DEFAULT, new GuardedRunnableBlock(task, null));
    }

    /**
     * Runs the task in a coroutine guarded by the exception handler, like launchRunnable.
     */
    @FeatureGate
    public static final void launchSafely(@NonNull final Runnable task) {
        launchRunnable(task);
    }

    @FeatureGate
    public static final void launchSafelyTask(@NonNull final Runnable task) {
        // Same path as launchSafely: both forward to launchRunnable unchanged, which performs the
        // null check.
        launchRunnable(task);
    }

    @FeatureGate
    public static final void launchFunctionDispatched(@NonNull final Function0<Unit> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // Runs on the main dispatcher with no CoroutineExceptionHandler in its context, unlike
        // launchFunction, so a failure is not passed to the shared handler.
        BuildersKt.launch(instance, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DispatchedFunctionBlock(task, null));
    }

    @FeatureGate
    public static final void launchRunnableDispatched(@NonNull final Runnable task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // Same as launchFunctionDispatched but for a Runnable on the IO dispatcher.
        BuildersKt.launch(instance, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DispatchedRunnableBlock(task, null));
    }

    /**
     * Every resolver reads its delegate and casts the result, so the cast relies on each
     * initializer producing the matching type.
     */
    private final Handler resolveUiHandler() {
        final Lazy uiHandler$delegate = TaskExecutors.uiHandler$delegate;
        final KProperty property = $$delegatedProperties[0];
        // The first call builds the Handler via UiHandlerInitializer; later calls return the same
        // object.
        return (Handler) uiHandler$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveSingleExecutor() {
        final Lazy singleExecutor$delegate = TaskExecutors.singleExecutor$delegate;
        final KProperty property = $$delegatedProperties[1];
        return (ThreadPoolExecutor) singleExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveLoginExecutor() {
        final Lazy loginExecutor$delegate = TaskExecutors.loginExecutor$delegate;
        final KProperty property = $$delegatedProperties[2];
        return (ThreadPoolExecutor) loginExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveContactsExecutor() {
        final Lazy contactsExecutor$delegate = TaskExecutors.contactsExecutor$delegate;
        final KProperty property = $$delegatedProperties[3];
        return (ThreadPoolExecutor) contactsExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveNsdExecutor() {
        final Lazy nsdExecutor$delegate = TaskExecutors.nsdExecutor$delegate;
        final KProperty property = $$delegatedProperties[4];
        return (ThreadPoolExecutor) nsdExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveNetworkTaskExecutor() {
        final Lazy networkTaskExecutor$delegate = TaskExecutors.networkTaskExecutor$delegate;
        final KProperty property = $$delegatedProperties[5];
        return (ThreadPoolExecutor) networkTaskExecutor$delegate.getValue();
    }

    private final ThreadPoolExecutor resolveDiscoveryExecutor() {
        final Lazy discoveryExecutor$delegate = TaskExecutors.discoveryExecutor$delegate;
        final KProperty property = $$delegatedProperties[6];
        return (ThreadPoolExecutor) discoveryExecutor$delegate.getValue();
    }

    private final ScheduledThreadPoolExecutor resolveScheduledExecutor() {
        final Lazy scheduledExecutor$delegate = TaskExecutors.scheduledExecutor$delegate;
        final KProperty property = $$delegatedProperties[7];
        // Typed as ScheduledThreadPoolExecutor, unlike the other pools, so callers of
        // getScheduledExecutor can schedule delayed or periodic work.
        return (ScheduledThreadPoolExecutor) scheduledExecutor$delegate.getValue();
    }
}
