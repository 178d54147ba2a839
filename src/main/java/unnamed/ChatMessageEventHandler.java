/*
 * Keeps a chatbot view item tied to a chat message up to date. The constructor takes the peer and
 * history timestamp from the message. While attached, the item listens for configuration changes
 * and, on supported platforms, for privacy changes. It refreshes when a confirmation ends or when
 * a configuration change leaves shouldShow(false) true.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.utils.CompatibilityUtils;

public class ChatMessageEventHandler extends ChatbotView implements ConfirmationCallback, ConfigurationCache.ConfigChangedListener {

    private final ChatMessage chatMessage;

    public ChatMessageEventHandler(int itemType, int renderType, @NonNull ChatMessage message) {
        super(itemType, renderType, message.getPeer());
        setTimestamp(message.getHistoryTimestamp().getTime());

        chatMessage = message;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N) && AppPrivacySettings.isPlatformSupported()) {
            AppPrivacyManager.getInstance().removeListener(this);
        }
        AccountManager.getInstance().getConfigurationCache().removeConfigChangedListener(this);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // Privacy listening needs API level N or later plus platform support; onDetach repeats
        // this exact check, so removal matches registration.
        if(CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N) && AppPrivacySettings.isPlatformSupported()) {
            AppPrivacyManager.getInstance().addListener(this);
        }
        AccountManager.getInstance().getConfigurationCache().addConfigChangedListener(this);
    }

    @Override
    public void onConfirm() {
        // Confirm and cancel both refresh, whatever the user chose.
        refresh();
    }

    @Override
    public void onCancel() {
        refresh();
    }

    @Override
    public void onConfigChanged(Configuration configuration, boolean isLogin, Account account) {
        // A configuration change triggers a refresh only while shouldShow(false) holds; otherwise
        // it is ignored.
        if (shouldShow(false)) {
            refresh();
        }
    }
}
