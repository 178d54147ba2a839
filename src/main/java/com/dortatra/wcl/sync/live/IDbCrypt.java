package com.dortatra.wcl.sync.live;

/**
 * Encryption of the values a live database keeps, under a key alias of the app's key store.
 */
public interface IDbCrypt {

    void setupCrypto();

    String getAlias();

    String getPadding();

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
