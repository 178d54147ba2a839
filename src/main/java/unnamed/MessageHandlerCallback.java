/*
 * Sends Handler messages to the executor by their what code. Code 0 quits if idle. Code 1 runs the
 * message's Runnable and then schedules a quit.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class MessageHandlerCallback implements Handler.Callback {
    final BackgroundExecutor target;

    MessageHandlerCallback(BackgroundExecutor backgroundExecutor) {
        this.target = backgroundExecutor;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Other codes do nothing, yet true is still returned, so they count as handled.
        switch (message.what) {
            case 0:
                this.target.quitIfIdle();
                break;
            case 1:
                this.target.runAndScheduleQuit((Runnable) message.obj);
                break;
        }
        return true;
    }
}
