package unnamed;

import com.dortatra.wcl.vcard.VCard;

import java.util.List;

/**
 * Listener notified when the contact list has been loaded.
 */
public interface OnContactsLoadedListener {

  /**
   * Provides the loaded contacts.
   * @param contacts {@code List} of the loaded {@code VCard}s
   */
  void onContactsLoaded(List<VCard> contacts);
}
