package unnamed;

/**
 * Enum used to define the app guide components used on the app.
 */
public enum AppGuide {
  CHAT_SWITCH_TECH,
  CHAT_ADD_PARTICIPANTS,
  CHAT_SHARE,
  CHAT_QUICK_SHARE,
  CHAT_COMPOSER_ADD_PARTICIPANTS,
  ENRICHED_CALL_COMPOSER_START_CALL;

  /**
   * Get the key corresponding to the current app guide component
   *
   * @return the key that corresponds to the app guide component, it can be null if none
   */
  public String getPreferenceKey() {
    // Each constant needs its own case, or its key is null. The returned strings are key names, so
    // changing one makes the component read a different entry.
    switch (this) {
      case CHAT_SWITCH_TECH:
        return "preferences_app_guide_chat_switch_tech";
      case CHAT_ADD_PARTICIPANTS:
        return "preferences_app_guide_chat_add_participants";
      case CHAT_SHARE:
        return "preferences_app_guide_chat_share";
      case CHAT_QUICK_SHARE:
        return "preferences_app_guide_chat_quick_share";
      case CHAT_COMPOSER_ADD_PARTICIPANTS:
        // The key says "message_composer" while the constant says CHAT_COMPOSER. Keep the string
        // as is; the key, not the constant name, is what gets looked up.
        return "preferences_app_guide_message_composer_add_participants";
      case ENRICHED_CALL_COMPOSER_START_CALL:
        return "preferences_app_guide_enriched_call_composer_start_call_displayed";
      default:
        return null;
    }
  }
}
