package unnamed;

/**
 * A single general card: its orientation (0 horizontal, 1 vertical) and, for horizontal cards,
 * where its image sits (0 default, 1 left, 2 right).
 */
public class GeneralCardMenu extends ChatbotMenu {

    private int orientation;
    private int imageAlignment;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getImageAlignment() {
        return imageAlignment;
    }

    public void setImageAlignment(int imageAlignment) {
        this.imageAlignment = imageAlignment;
    }
}
