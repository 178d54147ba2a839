/*
 * Wraps one fixed object as a ComponentFactory: create ignores the container and returns that same
 * object on each call, after passing it to Component.access$2400.
 */
package com.google.firebase.components;

final class zzb implements ComponentFactory {
    private final Object a;

    private zzb(Object instance) {
        this.a = instance;
    }

    public static ComponentFactory zza(Object instance) {
        return new zzb(instance);
    }

    @Override
    public final Object create(ComponentContainer container) {
        Object instance = this.a;
        Component.access$2400(instance);
        return instance;
    }
}
