/*
 * Supplies FAQ entries to a RecyclerView. Each row is a question toggle above an answer, which is
 * rendered from HTML with HtmlListTagHandler handling list tags. Rows open and close through
 * QuestionClickListener, which edits expandedPositions directly, and binding reads that list back.
 * RemoteFAQActivity fills the entries after a load or a restore, and it saves both lists when the
 * activity is recreated.
 */
package com.calmetra.wmc.remotefaqs;

import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaqEntry;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder>
{
    /**
     * Starts empty, so getItemCount is zero before any load; setItems stores the caller's list
     * itself rather than a copy.
     */
    private List<FaqEntry> faqItems = new ArrayList<>();
    /**
     * Adapter positions of opened rows; it is package-visible because QuestionClickListener adds
     * and removes entries in it.
     */
    List<Integer> expandedPositions = new ArrayList<>();

    public List<FaqEntry> getItems()
    {
        return faqItems;
    }

    @Override
    public int getItemCount()
    {
        return faqItems.size();
    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position)
    {
        CheckedTextView question = holder.questionView;
        TextView answer = holder.answerView;

        FaqEntry faqEntry = faqItems.get(position);
        // From Android N the flags overload is used, and older versions use the three-argument
        // form. Both get a fresh HtmlListTagHandler, because that handler keeps its list counters
        // in fields between tags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // Only the first answer of the entry is rendered.
            answer.setText(Html.fromHtml(faqEntry.getFaqAnswers().get(0),
                    Html.FROM_HTML_MODE_LEGACY, null, new HtmlListTagHandler()));
        }
        else
        {
            answer.setText(Html.fromHtml(faqEntry.getFaqAnswers().get(0),
                    null, new HtmlListTagHandler()));
        }

        question.setText(faqEntry.getQuestion());

        // The open state comes from expandedPositions, not from the recycled view, so a view
        // reused at another position is reset to that position's state.
        if (expandedPositions.contains(position))
        {
            question.setChecked(true);
        }
        else
        {
            question.setChecked(false);
        }

        // Answer visibility follows the check state set just above.
        answer.setVisibility(question.isChecked() ? View.VISIBLE : View.GONE);
    }

    public void setItems(List<FaqEntry> faqs)
    {
        faqItems = faqs;
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.remote_faq_entry, parent, false);
        return new FaqViewHolder(view);
    }

    public void setExpandedPositions(List<Integer> expandedPositions)
    {
        this.expandedPositions = expandedPositions;
    }

    public List<Integer> getExpandedPositions()
    {
        return expandedPositions;
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder
    {
        CheckedTextView questionView;
        FontTextView answerView;

        public FaqViewHolder(View itemView)
        {
            super(itemView);

            questionView = itemView.findViewById(R.id.tv_faq_entry_question);
            answerView = itemView.findViewById(R.id.tv_faq_entry_answer);
            // Lets links in the rendered HTML answer respond to taps.
            answerView.setMovementMethod(LinkMovementMethod.getInstance());

            // Attached once per holder; the listener reads the holder's current adapter position
            // at click time, so one listener serves every position the view is bound to.
            questionView.setOnClickListener(new QuestionClickListener(this, FaqAdapter.this));
        }
    }
}
