/*
 * Builds a Retrofit client once per instance and uses it to fetch the FAQ list asynchronously.
 * loadFaqs enqueues the call, and FaqLoadCallback relays the outcome to the caller's
 * FaqLoadListener.
 */
package com.calmetra.wmc.remotefaqs;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import unnamed.FaqResponse;

/**
 * Loads the remote FAQ list from the backend.
 */
public class FaqLoader
{
    private FaqApi api;

    public FaqLoader()
    {
        GsonBuilder helper = new GsonBuilder();
        // Only fields marked with Gson's Expose annotation are filled from the JSON, so response
        // fields without it stay unset.
        helper.excludeFieldsWithoutExposeAnnotation();
        Gson gson = helper.create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://www.carrier.example/");
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit retrofit = builder.build();
        api = retrofit.create(FaqApi.class);
    }

    public void loadFaqs(@NonNull FaqLoadListener listener)
    {
        // Returns at once; on Android, Retrofit delivers the callback on the main thread, which
        // lets FaqViewCallback change views directly.
        api.fetchFaqs().enqueue(new FaqLoadCallback(this, listener));
    }


    /**
     * Remote FAQ endpoint.
     */
    interface FaqApi
    {
        @GET("qar/faq.get.json.form?pubId=19&keyword=tcm:19-11661-1024")
        Call<FaqResponse> fetchFaqs();
    }

    /**
     * Interface to handle responce of API
     */
    public interface FaqLoadListener
    {
        void onFaqsLoaded(FaqResponse response);

        /**
         * invalidResponse is true when a response arrived without a usable entry list, and false
         * when the request itself failed.
         */
        void onFaqsFailed(boolean invalidResponse);
    }
}
