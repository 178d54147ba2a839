/*
 * Retrofit interface for GIF endpoints: trending and search, both paged by offset. Each returns a
 * Call that the caller must execute or enqueue.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GifService {
    @GET("/v1/gifs/trending")
    Call<TermsResponse> fetchTrendingGifs(@Query("offset") int offset);

    @GET("/v1/gifs/search")
    Call<TermsResponse> searchGifs(@Query("q") String query, @Query("offset") int offset);
}
