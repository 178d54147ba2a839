/*
 * On each timer run, asks the ChatbotApi owner to evict expired entries, using the current
 * wall-clock milliseconds.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 滴答计时器任务
 *
 */
class TickTask extends TimerTask {

    final ChatbotApi owner;

    TickTask(ChatbotApi owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.evictExpired(System.currentTimeMillis());
    }
}
