package unnamed;

/**
 * Base of the chatbot store pages (catalogue, categories, category items, labels, search, my
 * bots): a BotModel whose controller is the store.
 */
public abstract class StoreBaseFragment<T extends ChatbotStore> extends BotModel<T> {
}
