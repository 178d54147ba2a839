package unnamed;

import com.dortatra.wcl.ChatMessage;

public interface TechActionListener {

    /**
     * Method called when a tech is selected
     *
     * @param tech tech selected
     */
    void onTechSelected(ChatMessage.Tech tech, int type);

    /**
     * Returns whether tech may be used for the given password value.
     */
    boolean canUseTech(ChatMessage.Tech tech, int password);

    void onSharingStateChanged(boolean isSharing);
}
