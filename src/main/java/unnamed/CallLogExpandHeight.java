package unnamed;

import com.galsavik.join.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Supplies the expanded height of the call log actions. */
final class CallLogExpandHeight extends Lambda<Integer> implements Function0<Integer> {
  /**
   * Shared instance. invoke() returns the height boxed, read from resources on every call.
   */
  public static final CallLogExpandHeight INSTANCE = new CallLogExpandHeight();

  @Override
  public Integer invoke() {
    return getExpandHeight();
  }

  public final int getExpandHeight() {
    return ResourceHelperKt.getDimensionPixelSize(R.dimen.call_log_actions_expand_height);
  }

  CallLogExpandHeight() {
    super(0);
  }
}
