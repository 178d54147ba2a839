/*
 * Retrofit endpoint that fetches a bot profile with GET "bot". It sends language, origin, id and
 * nickname as query parameters and a cache tag as the If-None-Match header.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

interface BotService {
    @GET(value = "bot")
    Call<ProfileRoot> fetchBot(
        @Query(value = "hl") String language,
        @Query(value = "ho") String originHeader,
        @Query(value = "id") String id,
        @Query(value = "nickname") String nickname,
        @Header(value = "if-none-match") String cacheTag
    );
}
