/*
 * Turns chatbot data into the flat list of store entries that a catalogue shows. buildStoreItems
 * first adds a carousel of received bots, in portrait only. It then adds the recommended, top and
 * new sections, each from a different bucket of the input and each skipped when empty. The other
 * helpers wrap single bots, bot lists or categories in the matching entry types.
 */
package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DeviceUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class StoreItems {
    private static final String BOTS_RECOMMENDED = "bots_recommended";
    private static final String TOP = "top";
    private static final String NEW = "new";

    @NonNull
    public static List<StoreListItem> buildStoreItems(@Nullable final EntryBuckets entries) {
        final List<StoreListItem> items = new ArrayList<>();

        // A null input yields an empty list rather than null.
        if (entries == null) {
            return items;
        }

        // Received chatbots
        final List<Chatbot> received = entries.getReceived();
        // The carousel is skipped in landscape even when bots were received.
        if (!CollectionUtils.isEmptyList(received) && DeviceUtils.isPortrait()) {
            items.add(new BotsCarousel(fromBots(received)));
        }

        // Recommended
        final List<StoreListItem> recommended = fromBots(entries.getDrafts());
        if (!recommended.isEmpty()) {
            items.add(createSection(recommended, BOTS_RECOMMENDED,
                    WmcApplication.getInstance().getString(R.string.store_items_recommended)));
        }

        // Popular
        final List<StoreListItem> popular = fromBots(entries.getPending());
        if (!popular.isEmpty()) {
            items.add(createSection(popular, TOP, WmcApplication.getInstance().getString(R.string.store_items_top)));
        }

        // New
        final List<StoreListItem> newest = fromBots(entries.getSent());
        if (!newest.isEmpty()) {
            items.add(createSection(newest, NEW, WmcApplication.getInstance().getString(R.string.store_items_new)));
        }

        return items;
    }

    @NonNull
    public static List<StoreListItem> fromBots(@NonNull final List<Chatbot> bots) {
        List<StoreListItem> res = new ArrayList<>();

        // No bots gives an empty list; otherwise there is one item per bot, in input order.
        if (CollectionUtils.isEmptyList(bots)) {
            return res;
        }
        for (Chatbot bot : bots) {
            res.add(fromBot(bot));
        }

        return res;
    }

    @NonNull
    public static List<StoreListItem> fromBotInfos(@Nullable final List<Category> infos) {
        List<StoreListItem> res = new ArrayList<>();

        // An empty category list gives an empty list; each category keeps its index, name, path
        // and count.
        if (CollectionUtils.isEmptyList(infos)) {
            return res;
        }
        for (Category info : infos) {
            res.add(new ItemEntry(info.getIndex(), info.getName(), info.getPath(), info.getCount()));
        }

        return res;
    }

    @NonNull
    public static StoreListItem fromBot(@NonNull final Chatbot bot) {
        // The subscribe state from the manager becomes the item's subscriber count.
        int subscribers = ChatbotsManager.getInstance().getSubscribeState(bot);
        return fromBotWithCount(bot, subscribers);
    }

    @NonNull
    public static StoreListItem fromBotWithCount(@NonNull final Chatbot bot, int subscribers) {
        return new ChatbotItem(bot, subscribers);
    }

    @NonNull
    public static StoreListItem fromBotList(@NonNull final List<Chatbot> bots) {
        return new BotsCarousel(fromBots(bots));
    }

    @NonNull
    private static StoreListItem createSection(final @NonNull List<StoreListItem> items, final String id, final String title) {
        // Sections built here have no name; createNamedSection is the variant that sets one.
        return new ListEntry(null, items, id, title);
    }

    @NonNull
    public static StoreListItem createNamedSection(@NonNull final String name, @Nullable final List<StoreListItem> items, final String id, final String title) {
        return new ListEntry(name, items, id, title);
    }
}
