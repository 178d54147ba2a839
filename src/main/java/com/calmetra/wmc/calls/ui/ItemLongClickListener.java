/*
 * Long-pressing a multi-call list row shows a toast with the call switch hint, anchored at the
 * pressed view.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.AppUtils;

class ItemLongClickListener implements View.OnLongClickListener
{
    final MultiCallAdapter adapter;
    final MultiCallAdapter.MultiCallViewHolder holder;

    ItemLongClickListener( final MultiCallAdapter adapter,
                           final MultiCallAdapter.MultiCallViewHolder holder )
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick( View view )
    {
        AppUtils.showToastAtView( view, holder.itemView.getContext().getString( R.string.call_switch ) );
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }
}
