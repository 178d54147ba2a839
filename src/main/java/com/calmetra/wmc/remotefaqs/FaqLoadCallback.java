/*
 * Turns a Retrofit result for the FAQ request into FaqLoadListener calls. A body with an entry
 * list counts as success; anything else is a failure, with a flag telling an unusable response
 * apart from a failed request.
 */
package com.calmetra.wmc.remotefaqs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.FaqResponse;

class FaqLoadCallback implements Callback<FaqResponse>
{
    final FaqLoader activityHolder;
    final FaqLoader.FaqLoadListener listener;

    FaqLoadCallback(FaqLoader loader, FaqLoader.FaqLoadListener callback)
    {
        this.activityHolder = loader;
        this.listener = callback;
    }

    @Override
    public void onResponse(Call<FaqResponse> call, Response<FaqResponse> response)
    {
        FaqResponse faqResponse = response.body();
        // An unsuccessful HTTP response also arrives here, with a null body, so it is reported as
        // an invalid response.
        if (faqResponse != null && faqResponse.getFaqEntryList() != null)
        {
            listener.onFaqsLoaded(faqResponse);
        }
        else
        {
            listener.onFaqsFailed(true);
        }
    }

    @Override
    public void onFailure(Call<FaqResponse> call, Throwable throwable)
    {
        // Network or conversion errors report false.
        listener.onFaqsFailed(false);
    }
}
