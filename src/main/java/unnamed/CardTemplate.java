/*
 * Holds a card's layout and content, mapped from JSON by Gson under the keys given in
 * @SerializedName. The nested Layout2 keeps orientation and image alignment as plain strings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CardTemplate {

  @SerializedName("layout")
  private Layout2 layout;
  @SerializedName("content")
  private RichCard content;

  public RichCard getContent() {
    return content;
  }

  public Layout2 getLayout() {
    return layout;
  }

  public static class Layout2 {

    @SerializedName("cardOrientation")
    private String cardOrientation;
    @SerializedName("imageAlignment")
    private String imageAlignment;

    public String getCardOrientation() {
      return cardOrientation;
    }

    public String getImageAlignment() {
      return imageAlignment;
    }
  }
}
