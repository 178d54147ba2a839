/*
 * Builds TransportScheduler objects from five suppliers kept as fields. Construction only stores
 * the suppliers. get() asks each one for a value and passes the values to the TransportScheduler
 * constructor in the order executor, backendRegistryProvider value, schedulerProvider value, event
 * store and clock. Each get() therefore yields a new scheduler built from whatever the suppliers
 * return at that moment.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TransportSchedulerFactory implements TypedCallback<TransportScheduler> {

    private final ValueSupplier<Executor> executorProvider;
    private final ValueSupplier<com.google.android.datatransport.runtime.backends.f> backendRegistryProvider;
    private final ValueSupplier<com.google.android.datatransport.runtime.scheduling.jobscheduling.t> schedulerProvider;
    private final ValueSupplier<EventStore> eventStoreProvider;
    private final ValueSupplier<Clock> clockProvider;

    public TransportSchedulerFactory(
            ValueSupplier<Executor> executorProvider,
            ValueSupplier<com.google.android.datatransport.runtime.backends.f> backendRegistryProvider,
            ValueSupplier<com.google.android.datatransport.runtime.scheduling.jobscheduling.t> schedulerProvider,
            ValueSupplier<EventStore> eventStoreProvider,
            ValueSupplier<Clock> clockProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.clockProvider = clockProvider;
    }

    /**
     * Static equivalent of the constructor. It adds no caching, so two calls give two independent
     * factories.
     */
    public static TransportSchedulerFactory create(
            ValueSupplier<Executor> executorProvider,
            ValueSupplier<com.google.android.datatransport.runtime.backends.f> backendRegistryProvider,
            ValueSupplier<com.google.android.datatransport.runtime.scheduling.jobscheduling.t> schedulerProvider,
            ValueSupplier<EventStore> eventStoreProvider,
            ValueSupplier<Clock> clockProvider) {
        return new TransportSchedulerFactory(executorProvider, backendRegistryProvider, schedulerProvider, eventStoreProvider, clockProvider);
    }

    @Override
    public TransportScheduler get() {
        // Suppliers are read here rather than at construction, so none is asked for a value until
        // a scheduler is requested.
        return new TransportScheduler(this.executorProvider.get(), this.backendRegistryProvider.get(), this.schedulerProvider.get(), this.eventStoreProvider.get(), this.clockProvider.get());
    }
}
