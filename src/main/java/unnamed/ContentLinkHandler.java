/*
 * Receives a three-string result and posts a SetTextTask to the owning entry's chat screen
 * handler; the task gets only the first string.
 */
package unnamed;

class ContentLinkHandler implements StringTripleCallback {
    final LocationEntry owner;
    final LocationEntry.LocationViewHolder listener;

    ContentLinkHandler(LocationEntry locationEntry, LocationEntry.LocationViewHolder viewHolder) {
        owner = locationEntry;
        listener = viewHolder;
    }

    @Override
    public void onResult(String result, String content, String status) {
        owner.chatScreen.postToHandler(new SetTextTask(this, owner.chatScreen, result));
    }
}
