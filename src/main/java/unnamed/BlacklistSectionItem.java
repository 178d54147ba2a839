/*
 * Header row for a blacklist list, titled from one of two string resources picked by whether the
 * section holds blocked or unblocked entries.
 */
package unnamed;

import android.content.Context;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;

public class BlacklistSectionItem extends ContactItemBase {
  private String mTitle;

  public BlacklistSectionItem(boolean blocked) {
    super(0, blocked);
    final Context context = COMLibApp.getContext();
    // The title is resolved once, at construction, from the application context.
    if (blocked) {
      mTitle = context.getString(R.string.blacklist_blocked_section_title);
    } else {
      mTitle = context.getString(R.string.blacklist_unblocked_section_title);
    }
  }

  /** @return the title */
  public String getTitle() {
    return this.mTitle;
  }

  @Override
  public boolean equals(final Object obj) {

    if (this == obj) {
      return true;
    }

    if (obj == null) {
      return false;
    }

    // An exact class match is required, so subclass instances never equal this one. Equality rests
    // only on the blocked flag.
    if (BlacklistSectionItem.class != obj.getClass()) {
      return false;
    }

    final BlacklistSectionItem other = (BlacklistSectionItem) obj;
    return isBlocked() == other.isBlocked();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // The hash uses the title, not the flag; equal items share a flag and so load the same
    // resource string, which keeps hashes consistent with equals.
    int result = prime + this.mTitle.hashCode();
    return result;
  }

}
