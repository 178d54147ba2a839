package unnamed;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * The set-top box's network service, as ContactUploader reaches it: one multipart POST that
 * carries the vCards, each in its own part.
 */
public interface NSApi {

    @Multipart
    @POST("contacts")
    Call<ContactUploadResponse> uploadContacts(@PartMap Map<String, RequestBody> parts);
}
