package com.dortatra.wcl.sdk.platform.device.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A method found by reflection (hidden or vendor telephony APIs), checked for its return type when
 * loaded. A method loaded from a class takes its target object as the first invoke argument; one
 * loaded from an instance, or a static one, takes only the call arguments. The load methods throw
 * NoSuchMethodError when the method is missing; the optional ones return null instead.
 *
 * @param <T> the class declaring the method
 * @param <R> the (boxed) return type
 */
public final class ReflectionMethod<T, R> {

    private final Method mMethod;
    private final Object mTarget;
    private final boolean mBound;

    private ReflectionMethod(Method method, Object target, boolean bound) {
        mMethod = method;
        mTarget = target;
        mBound = bound;
        mMethod.setAccessible(true);
    }

    private static Method find(Class<?> cls, String name, Class<?> returnType, Class<?>[] params, boolean searchHierarchy) {
        Class<?> c = cls;
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod(name, params);
                if (!box(m.getReturnType()).equals(box(returnType)) && !box(returnType).isAssignableFrom(box(m.getReturnType())))
                    throw new NoSuchMethodError(cls.getName() + "." + name + " returns " + m.getReturnType().getName());
                return m;
            } catch (NoSuchMethodException e) {
                if (!searchHierarchy)
                    break;
                c = c.getSuperclass();
            }
        }
        try {
            return cls.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(cls.getName() + "." + name);
        }
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == void.class) return Void.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        if (c == float.class) return Float.class;
        return Double.class;
    }

    /** A method of cls; invoke takes the target object first. */
    public static <T, R> ReflectionMethod<T, R> loadClassMethod(Class<T> cls, String name, Class<?> returnType, Class<?>... params) {
        return new ReflectionMethod<>(find(cls, name, returnType, params, false), null, false);
    }

    /** A method bound to the instance. */
    public static <T, R> ReflectionMethod<T, R> loadInstanceMethod(T instance, String name, Class<?> returnType, Class<?>... params) {
        return new ReflectionMethod<>(find(instance.getClass(), name, returnType, params, true), instance, true);
    }

    /** As loadInstanceMethod, looking through the superclasses of the instance too. */
    public static <T, R> ReflectionMethod<T, R> loadPolimorphicMethod(T instance, String name, Class<?> returnType, Class<?>... params) {
        return new ReflectionMethod<>(find(instance.getClass(), name, returnType, params, true), instance, true);
    }

    public static <T, R> ReflectionMethod<T, R> loadStaticMethod(Class<T> cls, String name, Class<?> returnType, Class<?>... params) {
        Method m = find(cls, name, returnType, params, false);
        if (!Modifier.isStatic(m.getModifiers()))
            throw new NoSuchMethodError(cls.getName() + "." + name + " is not static");
        return new ReflectionMethod<>(m, null, true);
    }

    public static <T, R> ReflectionMethod<T, R> loadOptionalInstanceMethod(T instance, String name, Class<?> returnType, Class<?>... params) {
        try {
            return loadInstanceMethod(instance, name, returnType, params);
        } catch (Throwable t) {
            return null;
        }
    }

    public static <T, R> ReflectionMethod<T, R> loadOptionalStaticMethod(Class<T> cls, String name, Class<?> returnType, Class<?>... params) {
        try {
            return loadStaticMethod(cls, name, returnType, params);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Calls the method. Failures of the call come back as RuntimeException (the cause is the
     * method's own exception).
     */
    @SuppressWarnings("unchecked")
    public R invoke(Object... args) {
        try {
            if (mBound)
                return (R) mMethod.invoke(mTarget, args);
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            return (R) mMethod.invoke(args[0], rest);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
