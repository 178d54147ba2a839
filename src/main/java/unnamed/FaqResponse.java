package unnamed;

import androidx.annotation.Keep;
import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Response model holding the FAQ search results.
 */
@Keep
public class FaqResponse {

    @Expose
    String error;
    @Expose
    List<FaqEntry> faqs;
    @Expose
    String keywordDescription;
    @Expose
    String keywordName;
    @Expose
    int limit;
    @Expose
    int offset;
    @Expose
    String status;
    @Expose
    int total;

    /**
     * @return the error description text.
     */
    public String getErrorDescription() {
        return error;
    }

    /**
     * @return the list of FaqEntries.
     */
    public List<FaqEntry> getFaqEntryList() {
        // May be null; callers must check before iterating.
        return faqs;
    }

    /**
     * @return the search keyword description text associated with the response.
     */
    public String getKeywordDescription() {
        return keywordDescription;
    }

    /**
     * @return the search keyword name text associated with the response.
     */
    public String getKeywordName() {
        return keywordName;
    }

    /**
     * @return the limit number of entries fetched.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @return the offset applied to the FAQs fetched from the server.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * @return the request status as text.
     */
    public String getRequestStatus() {
        return status;
    }

    /**
     * @return the total number of faqs expected as response.
     */
    public int getTotalFaqs() {
        return total;
    }
}
