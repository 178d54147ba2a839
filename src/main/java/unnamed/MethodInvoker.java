/*
 * Allocator that creates instances by invoking a stored reflective method on a stored target,
 * passing it the requested class.
 */
package unnamed;

import java.lang.reflect.Method;

final class MethodInvoker extends ReflectiveAllocator {

    final Method method;
    final Object target;

    MethodInvoker(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    @SuppressWarnings({"IllegalCatch", "unchecked"})
    @Override
    public <T> T createInstance(Class<T> type) throws Exception {
        // The check runs before the invoke, so a rejected type never reaches the method.
        ReflectiveAllocator.checkInstantiable(type);
        return (T) method.invoke(target, type);
    }
}
