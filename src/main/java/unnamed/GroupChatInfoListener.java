/*
 * Callback through which GroupChatInfo is handed to an implementer.
 */
package unnamed;

import com.dortatra.wcl.GroupChatInfo;

public interface GroupChatInfoListener {

    void onGroupChatInfo(GroupChatInfo groupChatInfo);
}
