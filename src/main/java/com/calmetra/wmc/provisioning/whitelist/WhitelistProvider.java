package com.calmetra.wmc.provisioning.whitelist;

import org.jetbrains.annotations.NotNull;
import unnamed.cha;
import unnamed.oha;

/**
 * a() builds the whitelist by calling WhitelistController's loader; it holds no state of its own.
 */
final class WhitelistProvider extends oha<WhitelistWrapper> implements cha<WhitelistWrapper> {

    public static final WhitelistProvider INSTANCE = new WhitelistProvider();

    WhitelistProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final WhitelistWrapper a() {
        return WhitelistController.getWhitelist(WhitelistController.INSTANCE);
    }
}
