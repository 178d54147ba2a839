/*
 * A Runnable that, when executed, passes the holder's request and the stored throwable to the
 * holder callback's onFailure.
 */
package unnamed;

/**
 * 失败通知器
 *
 */
class ErrorNotifier implements Runnable {

    final CallbackHandle holder;

    final Throwable error;

    ErrorNotifier(CallbackHandle holder, Throwable error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public void run() {
        // 回调失败
        holder.callback.onFailure(holder.request, error);
    }
}
