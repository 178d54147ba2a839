package com.dortatra.wcl;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.COMLibCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's account store: the core keeps the accounts
 * created on it by name, lists them, and loads one into a COMLib bound to this core, with the
 * configuration read from the file that the account config names.
 */
@Implements(COMLibCore.class)
public class ShadowCOMLibCore {
    @RealObject private COMLibCore core;

    /** Name to its loaded COMLib, or null while not loaded. */
    private final Map<String, COMLib> accounts = new LinkedHashMap<>();

    // The app's callers pass the account's name first (Account.createAccount, COMLibApp).
    @Implementation
    protected synchronized boolean accountCreate(String accountName, String hostname) {
        if (accountName == null || accountName.isEmpty()) {
            return false;
        }
        accounts.putIfAbsent(accountName, null);
        return true;
    }

    @Implementation
    protected synchronized List<COMLibCore.Account> accountsList() {
        List<COMLibCore.Account> list = new ArrayList<>();
        for (Map.Entry<String, COMLib> account : accounts.entrySet()) {
            list.add(new COMLibCore.Account(account.getKey(), "", account.getValue() != null));
        }
        return list;
    }

    @Implementation
    protected synchronized COMLib accountLoad(String accountName, COMLibCore.AccountConfig accountConfig) {
        if (!accounts.containsKey(accountName)) {
            return null;
        }
        if (accounts.get(accountName) == null) {
            COMLib comLib = ReflectionHelpers.callConstructor(COMLib.class,
                    ClassParameter.from(long.class, (long) accounts.size()), ClassParameter.from(COMLibCore.class, core));
            accounts.put(accountName, comLib);
            // The account's configuration is the file that its account config names.
            if (accountConfig != null && accountConfig.localConfigFilePath() != null
                    && accountConfig.localConfigFilePath().getPath() != null) {
                ((ShadowConfigAPI) Shadow.extract(comLib.apis().config()))
                        .load(accountConfig.localConfigFilePath().getPath(), comLib.getNativeRef());
            }
        }
        return accounts.get(accountName);
    }
}
