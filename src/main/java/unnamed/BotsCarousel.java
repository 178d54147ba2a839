package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The featured row of the chatbot store built from bots (the received ones, or a catalogue's
 * header): one page per bot, showing its featured image.
 */
public class BotsCarousel extends Store {

    public BotsCarousel(List<StoreListItem> bots) {
        super("bots_carousel", toPages(bots));
    }

    private static List<StoreItem> toPages(List<StoreListItem> bots) {
        List<StoreItem> pages = new ArrayList<>();
        for (StoreListItem bot : bots) {
            // ChatbotItem keeps the bot's featured image as its text.
            pages.add(new FeaturedStoreItem(bot.getId(), ((ChatbotItem) bot).getText()));
        }
        return pages;
    }
}
