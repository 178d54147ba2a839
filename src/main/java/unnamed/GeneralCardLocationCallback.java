/*
 * Receives a location from the ConversationAPI and, on the calling thread, runs a
 * TransferCompletion built from the stored cache, request id and that location.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;

class GeneralCardLocationCallback implements ConversationAPI.LocationCallback{
    final ChatbotMessageCache owner;
    final Integer requestId;

    GeneralCardLocationCallback(ChatbotMessageCache owner, Integer requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onLocation(Location location) {
        // A null location stops the flow with an exception instead of starting the transfer.
        if (location == null) {
            throw new IllegalArgumentException("loadGeneralCardMediaContent. Invalid location");
        }
        new TransferCompletion(this.owner, this.requestId, location).run();
    }
}
