/*
 * Builds a component container from three sources: an entry for the shared event bus, the
 * components of each given registrar, and the extra components passed in. It registers one
 * provider per component under each interface that component exposes, then checks dependencies
 * flagged by zzb() before construction ends. Events published through the shared zzh are queued
 * until zza runs; zza first fetches the selected components and then flushes that queue.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class zzf extends zza {
    /**
     * Maps each interface to its provider; a later component exposing the same interface replaces
     * the earlier entry.
     */
    private final Map<Class<?>, zzj<?>> b = new HashMap<>();
    private final zzh c;
    private final List<Component<?>> a;

    public zzf(Executor executor, Iterable<ComponentRegistrar> iterable, Component<?>... componentArr) {
        this.c = new zzh(executor);
        List arrayList = new ArrayList();
        // The event bus itself is registered first, exposed as zzh, Subscriber and Publisher, so
        // other components can depend on it.
        arrayList.add(Component.of(this.c, zzh.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar components : iterable) {
            arrayList.addAll(components.getComponents());
        }
        Collections.addAll(arrayList, componentArr);
        this.a = Collections.unmodifiableList(Component$1.a(arrayList));
        for (Component<?> component : this.a) {
            a(component);
        }
        a();
    }

    // Registers one provider under every interface the component exposes.
    private final <T> void a(Component<T> component) {
        zzj provider = new zzj<>(component.zzc(), new zzl(component, this));
        for (Class cls : component.zza()) {
            this.b.put(cls, provider);
        }
    }

    @Override
    public final <T> Provider<T> getProvider(Class<T> cls) {
        Preconditions.checkNotNull(cls, "Null interface requested.");
        // Returns null when no component exposes the requested interface.
        return (Provider<T>) this.b.get(cls);
    }

    public final void zza(boolean z) {
        for (Component<?> component : this.a) {
            // A component is fetched when zze() holds, or when zzf() holds and z is true; the
            // fetch goes through its first exposed interface.
            if (component.zze() || (component.zzf() && z)) {
                get((Class) component.zza().iterator().next());
            }
        }
        // Queued events are delivered only after these fetches.
        this.c.a();
    }

    // Fails when a required dependency has no registered provider.
    private final void a() {
        for (Component<?> component : this.a) {
            for (Dependency dependency : component.zzb()) {
                if (dependency.zzb() && !this.b.containsKey(dependency.zza())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", new Object[]{component, dependency.zza()}));
                }
            }
        }
    }
}
