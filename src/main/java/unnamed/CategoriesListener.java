package unnamed;

import java.util.List;

/**
 * Told the outcome of a chatbot store categories request: one page of categories, or a failure.
 */
public interface CategoriesListener {
    void onCategoriesRequestSuccess(List<Category> categories, int itemsReturned, int offset, int totalItems);

    void onCategoriesRequestFailed();
}
