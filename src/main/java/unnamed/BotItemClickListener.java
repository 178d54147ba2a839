package unnamed;

import android.view.View;

/**
 * Listener to open a bot.
 */
class BotItemClickListener implements View.OnClickListener {

    /** Adapter that owns the clicked view. */
    final MyBotsAdapter adapter;

    /** Bot to open. */
    final ChatbotItem bot;

    /**
     * Constructor.
     *
     * @param adapter Adapter that owns the clicked view.
     * @param bot Bot to open.
     */
    BotItemClickListener(MyBotsAdapter adapter, ChatbotItem bot) {
        this.adapter = adapter;
        this.bot = bot;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.onBotSelected(bot);
    }
}
