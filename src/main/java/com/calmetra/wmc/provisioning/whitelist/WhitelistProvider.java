/*
 * Zero-argument Kotlin function used as the lazy initializer for WhitelistController's whitelist;
 * invoke loads and parses the whitelist through getWhitelist on the singleton.
 */
package com.calmetra.wmc.provisioning.whitelist;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WhitelistProvider extends Lambda<WhitelistWrapper> implements Function0<WhitelistWrapper> {

    public static final WhitelistProvider INSTANCE = new WhitelistProvider();

    WhitelistProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final WhitelistWrapper invoke() {
        return WhitelistController.getWhitelist(WhitelistController.INSTANCE);
    }
}
