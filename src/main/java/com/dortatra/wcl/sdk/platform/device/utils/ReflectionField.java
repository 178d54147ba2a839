package com.dortatra.wcl.sdk.platform.device.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Field values read by reflection (hidden or vendor constants).
 */
public final class ReflectionField {

    private ReflectionField() {
    }

    /**
     * The value of a static field of the given type, or null when the class has no such field.
     */
    public static <V> V loadOptionalStaticFieldValue(Class<?> cls, String name, Class<V> type) {
        try {
            Field field = cls.getDeclaredField(name);
            if (!Modifier.isStatic(field.getModifiers()) || !type.isAssignableFrom(field.getType()))
                return null;
            field.setAccessible(true);
            return type.cast(field.get(null));
        } catch (Throwable t) {
            return null;
        }
    }
}
