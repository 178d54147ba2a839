package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Single-method interface; requestAccount is a GET of "request_account".
 */
public interface AccountApi
{

    @GET("request_account")
    Call<SubscriberIdentity> requestAccount();

}
