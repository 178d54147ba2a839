package com.calmetra.wmc.chats.ui.chatdetails;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener responsible for handling the click on the view that is separate from the toggle itself.
 */
class CheckableClickListener implements View.OnClickListener {

    private final SettingsAdapter adapter;
    private final RecyclerView.ViewHolder holder;

    CheckableClickListener(SettingsAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder must be a ToggleViewHolder, otherwise this cast throws.
        SettingsAdapter.ToggleViewHolder h = (SettingsAdapter.ToggleViewHolder) holder;
        final boolean isChecked = h.toggle.isChecked();
        // When the state changes, setChecked fires the toggle's OnCheckedChangeListener, so a row
        // click takes the same path as tapping the toggle.
        h.toggle.setChecked(!isChecked);
    }
}
