package unnamed;

import android.view.View;

/**
 * Listener to open a bot.
 */
class ItemClickListener7 implements View.OnClickListener {

    /** Adapter that owns the clicked view. */
    final MyBotsAdapter adapter;

    /** Bot to open. */
    final ChatItem2 bot;

    /**
     * Constructor.
     *
     * @param adapter Adapter that owns the clicked view.
     * @param bot Bot to open.
     */
    ItemClickListener7(MyBotsAdapter adapter, ChatItem2 bot) {
        this.adapter = adapter;
        this.bot = bot;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.onBotSelected(bot);
    }
}
