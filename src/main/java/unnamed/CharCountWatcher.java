/*
 * Keeps the owning fragment's character count in step with the edited text and refreshes its
 * counter on each change. The before-change and after-change callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher implements TextWatcher
{
    final ReportContactFragment owner;

    CharCountWatcher(ReportContactFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        owner.charCount = s.length();
        owner.updateCharCounter(owner.charCount);
    }
}
