/*
 * Toggles one FAQ row open or closed, showing or hiding its answer and recording the row's adapter
 * position in the adapter's shared expandedPositions list.
 */
package com.calmetra.wmc.remotefaqs;

import android.view.View;

class QuestionClickListener implements View.OnClickListener
{
    final FaqAdapter.FaqViewHolder holder;
    final FaqAdapter adapter;

    QuestionClickListener(FaqAdapter.FaqViewHolder holder, FaqAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        this.holder.questionView.toggle();
        this.holder.answerView.setVisibility(this.holder.questionView.isChecked() ? View.VISIBLE : View.GONE);
        // The position is added only if it is absent, so the list holds no duplicates. The Integer
        // cast in the else branch makes remove drop that value rather than the element at that
        // index.
        if (this.holder.questionView.isChecked() && !this.adapter.expandedPositions.contains(this.holder.getAdapterPosition()))
        {
            this.adapter.expandedPositions.add(this.holder.getAdapterPosition());
        }
        else
        {
            this.adapter.expandedPositions.remove((Integer) this.holder.getAdapterPosition());
        }

    }
}
