package com.calmetra.wmc.remotefaqs;

import androidx.annotation.NonNull;

import unnamed.Em;
import unnamed.FaqResponse;
import unnamed.Fm;
import unnamed.Qna;
import unnamed.koa;
import unnamed.noa;
import unnamed.voa;

/**
 * Loads the remote FAQ list from the backend.
 */
public class FaqLoader
{
    /**
     * Created once per loader; each loadFaqs call sends a new request through it.
     */
    private FaqApi api;

    /**
     * Builds the FaqApi client once, from the JSON helper and the fixed base address that the
     * relative path in FaqApi is requested against.
     */
    public FaqLoader()
    {
        Fm helper = new Fm();
        helper.b();
        Em gson = helper.a();

        koa.a builder = new koa.a();
        builder.a("https://www.carrier.example/");
        builder.a(noa.a(gson));
        koa retrofit = builder.a();
        api = retrofit.a(FaqApi.class);
    }

    public void loadFaqs(@NonNull FaqLoadListener listener)
    {
        // Each call sends a fresh request, and its outcome reaches the listener through
        // FaqLoadCallback.
        api.fetchFaqs().a(new FaqLoadCallback(this, listener));
    }


    /**
     * Remote FAQ endpoint.
     */
    interface FaqApi
    {
        @voa("qar/faq.get.json.form?pubId=19&keyword=tcm:19-11661-1024")
        Qna<FaqResponse> fetchFaqs();
    }

    /**
     * Interface to handle responce of API
     */
    public interface FaqLoadListener
    {
        void onFaqsLoaded(FaqResponse response);

        /**
         * invalidResponse is true when a reply came back without an entry list, and false when the
         * request itself failed.
         */
        void onFaqsFailed(boolean invalidResponse);
    }
}
