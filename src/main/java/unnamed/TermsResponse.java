/*
 * Gson model holding a list of ImagesPayload entries read from the JSON field "data"; @Keep
 * protects it from being removed or renamed during shrinking.
 */
package unnamed;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

@Keep
public final class TermsResponse {

    @Expose
    @SerializedName("data")
    private List<ImagesPayload> data;

    public TermsResponse() {
        // Starts with an empty list, so getData returns null only if null was passed in.
        this.data = new ArrayList<>();
    }

    public List<ImagesPayload> getData() {
        return data;
    }

    public void setData(List<ImagesPayload> data) {
        this.data = data;
    }

    public TermsResponse(final List<ImagesPayload> data) {
        this.data = data;
    }
}
