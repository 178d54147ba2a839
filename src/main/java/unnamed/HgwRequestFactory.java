package unnamed;

import android.text.TextUtils;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the home gateway's account request service. The gateway answers on the JSE account's
 * configured domain, the name HgwDiscoveryWork resolves on the Wi-Fi network. Without that account
 * or domain there is no service, and HgwRequestAccountWork reports the request as failed.
 */
final class HgwRequestFactory {

    private HgwRequestFactory() {
    }

    static AccountApi buildService() {
        Account jseAccount = AccountManager.getInstance().getPrimaryAccount();
        if (jseAccount == null) {
            return null;
        }
        String domainName = jseAccount.getConfigManager().getDomainName();
        if (TextUtils.isEmpty(domainName)) {
            return null;
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://" + domainName + "/");
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(AccountApi.class);
    }
}
