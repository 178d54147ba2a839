package unnamed;

import androidx.annotation.H;
import androidx.annotation.Z;

/**
 * Chat item listener
 *
 */
public interface ChatItemListener {

  /**
   * Called with the selected chat item.
   *
   * @param selectedChatbot Selected item
   */
  @Z
  void onBotChanged(@H ListItem2 selectedChatbot);

}
