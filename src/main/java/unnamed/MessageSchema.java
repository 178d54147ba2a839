package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A chatbot rich card message: one general purpose card or a carousel of cards.
 */
public class MessageSchema {

    @SerializedName("generalPurposeCard")
    private CardTemplate generalCard;
    @SerializedName("generalPurposeCardCarousel")
    private CarouselCardSchema carouselCard;

    public CardTemplate getGeneralCard() {
        return generalCard;
    }

    public CarouselCardSchema getCarouselCard() {
        return carouselCard;
    }
}
