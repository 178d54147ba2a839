/*
 * Forwards any click to the adapter's onItemClick with the item fixed when the listener was
 * created; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

class ItemClickListener6 implements View.OnClickListener
{
  final MyBotsAdapter owner;
  final ChatItem2 item;

  ItemClickListener6(MyBotsAdapter paramChatbotsAdapter, ChatItem2 paramChatbotItem)
  {
    this.owner = paramChatbotsAdapter;
    this.item = paramChatbotItem;
  }

  @Override
  public void onClick(View view)
  {
    this.owner.onItemClick(this.item);
  }
}
