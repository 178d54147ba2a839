/*
 * Lists the text of each inbox offer and shows that offer again when its row is tapped. The
 * entries are fetched once in onCreate and kept final, so list positions map one-to-one onto them.
 * The inbox is not reread while the screen is open.
 */
package com.callator.mobile.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callator.mobile.sdk.CallatorService;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery of offers the user has seen (the SDK's inbox); tapping one shows it again.
 */
public class MyOffersHistoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.galsavik.join.R.string.callator_my_offers);
        final List<CallatorService.CampaignEntry> entries = CallatorService.getInboxContents(false);
        List<String> texts = new ArrayList<>();
        for (CallatorService.CampaignEntry entry : entries) {
            texts.add(entry.getOfferText());
        }
        ListView list = new ListView(this);
        // No empty view is set, so an empty inbox shows a blank list.
        list.setEmptyView(null);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the same list the texts were built from, in the same
                // order.
                entries.get(position).displayCampaign();
            }
        });
        setContentView(list);
    }
}
