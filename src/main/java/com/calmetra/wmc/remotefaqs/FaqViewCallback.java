/*
 * Switches the owning activity's screen between list and error states once an FAQ load finishes.
 * On success it hides the progress bar and error text, shows the list and gives the entries to the
 * adapter. On failure it hides the progress bar and list, shows the error text and chooses its
 * message. Both callbacks write the activity's view and adapter fields directly, so those fields
 * must be set before a result arrives.
 */
package com.calmetra.wmc.remotefaqs;

import android.view.View;

import com.galsavik.join.R;

import unnamed.FaqResponse;
import unnamed.NetworkObserver;

class FaqViewCallback implements FaqLoader.FaqLoadListener
{
    final RemoteFAQActivity activity;

    FaqViewCallback(RemoteFAQActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFaqsLoaded(FaqResponse response)
    {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.errorView.setVisibility(View.GONE);
        this.activity.recyclerView.setVisibility(View.VISIBLE);
        // The adapter is given the response's entry list, replacing whatever it showed before.
        this.activity.faqAdapter.setItems(response.getFaqEntryList());
        // Makes the RecyclerView rebind every row to the new entries.
        this.activity.faqAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFaqsFailed(boolean invalidResponse)
    {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.recyclerView.setVisibility(View.GONE);
        this.activity.errorView.setVisibility(View.VISIBLE);
        // A failed request while connected, or a reply without entries, shows the server error.
        // A missing network shows the connection message.
        if (NetworkObserver.get().isConnected() || invalidResponse)
        {
            this.activity.errorView.setText(this.activity.getString(R.string.remote_faqs_load_fail_server_error));
        }
        else
        {
            this.activity.errorView.setText(this.activity.getString(R.string.remote_faqs_load_fail_connection_error));
        }
    }
}
