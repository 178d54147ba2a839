/*
 * Click listener that passes a tap to its adapter's onItemClick with the ChatbotItem captured when
 * it was made.
 */
package unnamed;

import android.view.View;

class MyBotsItemClickListener implements View.OnClickListener
{
  final MyBotsAdapter owner;
  final ChatbotItem item;

  MyBotsItemClickListener(MyBotsAdapter paramChatbotsAdapter, ChatbotItem paramChatbotItem)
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
