package unnamed;

import com.galsavik.join.R;

/** Supplies the expanded height of the call log actions. */
final class CallLogExpandHeight extends oha implements cha {
  /**
   * Shared instance. a() returns the height boxed, read from resources on every call.
   */
  public static final CallLogExpandHeight INSTANCE = new CallLogExpandHeight();

  @Override
  public Object a() {
    return getExpandHeight();
  }

  public final int getExpandHeight() {
    return ResourceHelperKt.getDimensionPixelSize(R.dimen.call_log_actions_expand_height);
  }

  CallLogExpandHeight() {
    super(0);
  }
}
