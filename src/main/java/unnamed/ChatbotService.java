package unnamed;

/**
 * Service used to make server requests related with the chatbots.
 */
interface ChatbotService {

    /**
     * Request the chatbot catalog.
     *
     * @return Call representing the request
     */
    @GetPath("rcs/chatbots")
    Call2<ServerResponse> getChatbots(
            @QueryParam("hl") String language,
            @QueryParam("callABot") Boolean isCallABot,
            @QueryParam("category") Integer category,
            @QueryParam("chatbot_version") String chatbotVersion,
            @QueryParam("client_vendor") String clientVendor,
            @QueryParam("client_version") String clientVersion,
            @QueryParam("featured") Boolean onlyFeatured,
            @QueryParam("ho") String hostOffloading,
            @QueryParam("new") Boolean newChatbots,
            @QueryParam("num") Integer numberResults,
            @QueryParam("q") String query,
            @QueryParam("recommended") Boolean onlyRecommended,
            @QueryParam("sort") String sortOrder,
            @QueryParam("start") Integer startIndex,
            @QueryParam("subscribed") Boolean onlySubscribed);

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
    @GetPath("rcs/categories")
    Call2<CategoriesResponse> getCategories(
            @QueryParam("hl") String language,
            @QueryParam("num") Integer numberResults,
            @QueryParam("start") Integer startIndex,
            @QueryParam("ho") String hostOffloading,
            @QueryParam("client_vendor") String clientVendor,
            @QueryParam("client_version") String clientVersion);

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
    @GetPath("rcs/overview")
    Call2<OverviewResponse> getOverview(
            @QueryParam("hl") String language,
            @QueryParam("num") Integer numberResults,
            @QueryParam("ho") String hostOffloading,
            @QueryParam("client_vendor") String clientVendor,
            @QueryParam("client_version") String clientVersion);
}
