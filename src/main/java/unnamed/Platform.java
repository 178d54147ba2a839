/*
 * Detects the runtime once, when the class loads, and exposes it as a singleton. Android is chosen
 * when android.os.Build loads and reports a non-zero SDK level; otherwise Java8 is chosen when
 * java.util.Optional exists; otherwise the base class is used. Each variant supplies a default
 * callback executor, picks the call adapter factory for a given executor and says whether, and
 * how, interface default methods can be invoked.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

class Platform {

  private static final Platform PLATFORM = findPlatform();

  static Platform get() {
    return PLATFORM;
  }

  private static Platform findPlatform() {
    try {
      Class.forName("android.os.Build");
      // A zero SDK level falls through to the Java 8 check even though the Build class exists.
      if (Build.VERSION.SDK_INT != 0) {
        return new Android();
      }
    } catch (ClassNotFoundException ignored) {
    }
    try {
      Class.forName("java.util.Optional");
      return new Java8();
    } catch (ClassNotFoundException ignored) {
    }
    return new Platform();
  }

  Executor defaultCallbackExecutor() {
    return null;
  }

  /**
   * With an executor, callbacks are wrapped to run on it; without one, the shared default factory
   * is returned.
   */
  CallAdapter.Factory createAdapter(Executor callbackExecutor) {
    if (callbackExecutor != null) {
      return new ExecutorCallAdapterFactory(callbackExecutor);
    }
    return DefaultCallAdapterFactory.INSTANCE;
  }

  boolean isDefaultMethod(Method method) {
    return false;
  }

  Object invokeDefaultMethod(Method method, Class<?> declaring, Object object, Object... args)
      throws Throwable {
    throw new UnsupportedOperationException();
  }

  static class Android extends Platform {
    @Override public Executor defaultCallbackExecutor() {
      return new MainThreadExecutor();
    }

    @Override CallAdapter.Factory createAdapter(Executor callbackExecutor) {
      // Callers on Android must pass an executor, such as the main-thread one from
      // defaultCallbackExecutor.
      if (callbackExecutor == null) throw new AssertionError();
      return new ExecutorCallAdapterFactory(callbackExecutor);
    }

    static class MainThreadExecutor implements Executor {
      /**
       * Bound to the main looper, so execute always posts the runnable to run later on the main
       * thread and never runs it inline.
       */
      private final Handler handler = new Handler(Looper.getMainLooper());

      @Override public void execute(Runnable r) {
        handler.post(r);
      }
    }
  }

  static class Java8 extends Platform {
    @Override boolean isDefaultMethod(Method method) {
      return method.isDefault();
    }

    @Override Object invokeDefaultMethod(Method method, Class<?> declaring, Object object,
        Object... args) throws Throwable {
      // Builds a lookup for the declaring class through the private constructor so the
      // default method can be invoked on the given object.
      Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class
          .getDeclaredConstructor(Class.class, int.class);
      // -1 sets every access-mode bit on the lookup, and unreflectSpecial then calls the
      // interface's own default body on the object instead of dispatching to an override.
      constructor.setAccessible(true);
      return constructor.newInstance(declaring, -1)
          .unreflectSpecial(method, declaring)
          .bindTo(object)
          .invokeWithArguments(args);
    }
  }
}
