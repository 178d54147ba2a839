/*
 * Gson model of a carousel payload: the "layout" object, whose "cardWidth" string becomes width,
 * and the "content" array of rich cards. A field stays null when its key is absent from the JSON.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A carousel of rich cards and its layout (card width).
 */
public class CarouselCardSchema {

    @SerializedName("layout")
    private CarouselLayoutSchema layout;
    @SerializedName("content")
    private List<RichCard> contents;

    public CarouselLayoutSchema getLayout() {
        return layout;
    }

    public List<RichCard> getContents() {
        return contents;
    }

    public static class CarouselLayoutSchema {
        @SerializedName("cardWidth")
        private String width;

        /**
         * The raw cardWidth string, returned as sent with no parsing or check.
         */
        public String getWidth() {
            return width;
        }
    }
}
