package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Google Custom Search (JSON API) image search; MediaSearchServiceFactory adds the searchType, cx and
 * key parameters to every request.
 */
public interface GoogleImageSearchApi {

    @GET("/customsearch/v1")
    Call<GoogleImagesResponse> search(@Query("start") int offset, @Query("q") String query);
}
