package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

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
  @WorkerThread
  void onBotChanged(@NonNull StoreListItem selectedChatbot);

}
