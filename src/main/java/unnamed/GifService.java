package unnamed;

/**
 * Both calls page through results by offset. Search also sends the query text.
 */
public interface GifService {
    @voa("/v1/gifs/trending")
    Qna<TermsResponse> fetchTrendingGifs(@Joa("offset") int offset);

    @voa("/v1/gifs/search")
    Qna<TermsResponse> searchGifs(@Joa("q") String query, @Joa("offset") int offset);
}
