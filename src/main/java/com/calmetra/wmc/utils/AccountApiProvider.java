/*
 * Hands out the service API objects of the account that AccountManager reports as current, and
 * forwards setting changes to that account. Each method looks the account up again on every call,
 * so nothing is cached and a change of current account takes effect at once. Every method applies
 * the same gate. With no current account, or with one that is not yet loaded, a getter returns
 * null and updateAccountSetting does nothing. Callers must therefore check each result for null,
 * and should fetch the API again rather than keep it across an account change.
 */
package com.calmetra.wmc.utils;

import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.ChatbotAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.FileManagerAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.api.FlashMessageAPI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.ImageShareAPI;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.plugins.RegCheckPluginAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

/**
 *  Provider for account APIs that depend of an account.
 */
public class AccountApiProvider
{

    public static CallAPI getCallApi()
    {
        // The account is read into a local so that the null check, the isLoaded check and the API
        // call all act on the same account, even if the current account changes while the method
        // runs.
        Account account = AccountManager.getInstance().getCurrentAccount();
        // Null is returned both when no account is current and when it is still loading, so a
        // caller cannot tell the two cases apart from the result.
        return (account != null && account.isLoaded()) ? account.getCallApi() : null;
    }

    public static ChatAPI getChatApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getChatApi() : null;
    }

    public static ChatbotAPI getChatbotApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getChatbotApi() : null;
    }

    public static ConversationAPI getConversationApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getConversationApi() : null;
    }

    public static EnrichedCallingAPI getEnrichedCallingApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ?
                account.getEnrichedCallingApi() :
                null;
    }

    public static FileManagerAPI getFileManagerApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getFileManagerApi() : null;
    }

    public static FileTransferAPI getFileTransferApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getFileTransferApi() : null;
    }

    public static FlashMessageAPI getFlashMessageApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getFlashMessageApi() : null;
    }

    public static GenericFileTransferAPI getGenericFileTransferApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ?
                account.getGenericFileTransferApi() :
                null;
    }

    public static GeolocationAPI getGeolocationApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getGeolocationApi() : null;
    }

    public static GroupChatAPI getGroupChatApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getGroupChatApi() : null;
    }

    public static ImageShareAPI getImageShareApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getImageShareApi() : null;
    }

    public static RegCheckPluginAPI getRegCheckPluginApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        // The account method here is getRegCheckPlugin, the one getter whose account-side name
        // does not follow the getXApi pattern of the others.
        return (account != null && account.isLoaded()) ? account.getRegCheckPlugin() : null;
    }

    public static BroadcastAPI getBroadcastApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getBroadcastApi() : null;
    }

    public static SettingsAPI getSettingsApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getSettingsApi() : null;
    }

    public static SIMManagerAPI getSimManagerApi()
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        return (account != null && account.isLoaded()) ? account.getSimManagerApi() : null;
    }

    /**
     * Forwards the given key and value to the current account, if it is loaded.
     *
     * @param key   The key
     * @param value The value
     */
    public static void updateAccountSetting(String key, String value)
    {
        Account account = AccountManager.getInstance().getCurrentAccount();
        // When the gate fails, the key and value are dropped rather than queued, so a setting
        // changed before the account loads never reaches it through this method.
        if (account != null && account.isLoaded())
        {
            account.invokeEvent(key, value);
        }
    }
}
