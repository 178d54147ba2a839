/*
 * A list item for one chatbot message that redraws itself when the privacy lock state or the
 * account configuration changes. The constructor passes the message's peer to the superclass and
 * stores the message's history timestamp. onAttach registers the item with the configuration
 * cache, and with the privacy manager on Android N or later when the platform supports it.
 * onDetach removes those same registrations, so the two calls are meant to come in pairs.
 */
package unnamed;

import android.os.Build;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Chatbot message list item.
 */
public class ChatbotMessageItem extends ChatbotView
    implements ConfirmationCallback, ConfigurationCache.ConfigChangedListener {

  public ChatbotMessageItem(int itemType, int resId, @androidx.annotation.NonNull ChatbotMessage message) {
    super(itemType, resId, message.getPeer());
    setTimestamp(message.getHistoryTimestamp().getTime());
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Same check as in onAttach, so the item is only removed from the privacy manager where it was
    // registered.
    if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N) && AppPrivacySettings.isPlatformSupported()) {
      AppPrivacyManager.getInstance().removeLockStateListener(this);
    }

    AccountManager.getInstance().getConfigurationCache().removeListener(this);
  }

  @Override
  public void onAttach() {
    super.onAttach();

    if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N) && AppPrivacySettings.isPlatformSupported()) {
      AppPrivacyManager.getInstance().addLockStateListener(this);
    }

    AccountManager.getInstance().getConfigurationCache().addListener(this);
  }

  @Override
  public void onConfirm() {
    refresh();
  }

  @Override
  public void onCancel() {
    refresh();
  }

  @Override
  public void onConfigChanged(Configuration configuration, boolean isFull, com.calmetra.wmc.accounts.Account account) {
    // The item refreshes only when shouldShow(false) is true; otherwise the configuration change
    // is ignored.
    if (shouldShow(false)) {
      refresh();
    }
  }
}
