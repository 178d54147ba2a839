package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The data a chatbot suggestion sends back when it is used.
 */
public class PostbackSchema {

    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
