/*
 * Receives selfie sticker, sticker and emoticon events, and a chat and session id pair.
 */
package unnamed;

public interface ContentCallback {
    void onPrimaryEvent(SelfieSticker content);
    void onSecondaryEvent(Sticker sticker);
    void onPairReceived(String chatId, String sessionId);
    void onTertiaryEvent(Emoticon content);
}
