package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Service used to make server requests related with the chatbots.
 */
interface ChatbotService {

    /**
     * Request the chatbot catalog.
     *
     * @return Call representing the request
     */
    @GET("rcs/chatbots")
    Call<ServerResponse> getChatbots(
            @Query("hl") String language,
            @Query("callABot") Boolean isCallABot,
            @Query("category") Integer category,
            @Query("chatbot_version") String chatbotVersion,
            @Query("client_vendor") String clientVendor,
            @Query("client_version") String clientVersion,
            @Query("featured") Boolean onlyFeatured,
            @Query("ho") String hostOffloading,
            @Query("new") Boolean newChatbots,
            @Query("num") Integer numberResults,
            @Query("q") String query,
            @Query("recommended") Boolean onlyRecommended,
            @Query("sort") String sortOrder,
            @Query("start") Integer startIndex,
            @Query("subscribed") Boolean onlySubscribed);

    /**
     * Request the list of possible category filters.
     *
     * @param language        Language to be used for chatbot filtering.
     * @param numberResults   Number of results on each page.
     * @param startIndex      Start index for the query.
     * @param clientVendor    Type of client
     * @param clientVersion   Version of the client
     *
     * @return Call representing the request
     */
    @GET("rcs/categories")
    Call<CategoriesSchema> getCategories(
            @Query("hl") String language,
            @Query("num") Integer numberResults,
            @Query("start") Integer startIndex,
            @Query("ho") String hostOffloading,
            @Query("client_vendor") String clientVendor,
            @Query("client_version") String clientVersion);

    /**
     * Request the chatbot catalog overview.
     *
     * @param language        Language to be used for chatbot filtering.
     * @param numberResults   Number of results on each page.
     * @param clientVendor    Type of client
     * @param clientVersion   Version of the client
     *
     * @return Call representing the request
     */
    @GET("rcs/overview")
    Call<ResponseBody> getOverview(
            @Query("hl") String language,
            @Query("num") Integer numberResults,
            @Query("ho") String hostOffloading,
            @Query("client_vendor") String clientVendor,
            @Query("client_version") String clientVersion);
}
