package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich card content of a chatbot message: the cards it shows, in order. A single general card is
 * a GeneralCardMenu and a carousel a Counter.
 */
public class ChatbotMenu {

    private List<HistoryDetails> items = new ArrayList<>();

    public List<HistoryDetails> getItems() {
        return items;
    }

    public void setItems(List<HistoryDetails> items) {
        this.items = items;
    }
}
