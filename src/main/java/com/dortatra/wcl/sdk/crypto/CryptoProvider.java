/*
 * Keeps an RSA key pair in the Android keystore under an alias, and a random AES key in app
 * preferences under the same alias. The AES key is stored encrypted with that pair's public key
 * and Base64-encoded. generateRSAandAESKeys or regenerateRSAandAESKeys must run before
 * xcryptPrivateAES. That method reads the stored AES key, decrypts it with the RSA private key
 * through xcryptPrivate, and then applies AES to the message. Every method that touches the
 * keystore first calls initKeyStore, which loads one shared static KeyStore on first use.
 */
package com.dortatra.wcl.sdk.crypto;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.util.COMLibPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

@SuppressWarnings("WeakerAccess") public class CryptoProvider {

    private static final String TAG = "COMLib.CryptoProvider";

    /**
     * Provider name used both to open the keystore and to create key pair generators, so generated
     * pairs land in the same store that the lookups read.
     */
    @SuppressWarnings("SpellCheckingInspection") private static final String AKS =
            "AndroidKeyStore";

    /**
     * Removes only the encrypted AES key from preferences; the RSA entry in the keystore stays.
     */
    public static void deleteAES(String alias) {
        COMLibPreferences
                .remove(COMLibApp.getContext(), alias);
    }

    /**
     * Any exception, including one from a keystore that failed to load and is still null, is
     * reported and yields false.
     */
    public static boolean exists(String alias) {
        initKeyStore();
        try {
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "exists", e);
        }
        return false;
    }

    /**
     * True only when a non-empty encrypted AES key string is stored under the alias.
     */
    public static boolean existsAES(String alias) {
        return !TextUtils
                .isEmpty(COMLibPreferences.getString(COMLibApp.getContext(), alias, null));
    }

    /**
     * Checks the certificate, not the key entry, so an alias that exists without a certificate
     * gives false here while exists gives true.
     */
    public static synchronized boolean existsCacert(String alias) {
        initKeyStore();
        try {
            return keyStore.getCertificate(alias) != null;
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "existsCacert", e);
        }
        return false;
    }

    /**
     * Creates a key pair inside the keystore under the alias and reports whether that succeeded.
     * From API 23 the spec allows encrypt, decrypt, sign and verify with the listed digests and
     * paddings, without requiring randomized encryption. Older devices get a self-signed
     * certificate with subject CN=alias and serial 1.
     */
    @SuppressWarnings("deprecation") public static boolean generate(String alias,
                                                                    String algorithm, int keySize) {
        initKeyStore();
        AlgorithmParameterSpec keySpec;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keySpec = new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT |
                            KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_MD5,
                            KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA224,
                            KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384,
                            KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE,
                            KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1,
                            KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setRandomizedEncryptionRequired(false).setKeySize(keySize).build();
        } else {
            // Validity runs from now to one year later; a pair created on a given day expires on
            // the same day of the next year.
            Calendar notBefore = Calendar.getInstance();
            Calendar notAfter = Calendar.getInstance();
            notAfter.add(Calendar.YEAR, 1);
            keySpec = new KeyPairGeneratorSpec.Builder(COMLibApp.getContext())
                    .setAlias(alias).setSubject(new X500Principal("CN=" + alias))
                    .setSerialNumber(BigInteger.ONE).setStartDate(notBefore.getTime())
                    .setEndDate(notAfter.getTime()).setKeySize(keySize).build();
        }
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance(algorithm, AKS);
            gen.initialize(keySpec);
            gen.generateKeyPair();
            return true;
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "generate | failed to generate key pair", e);
        }
        return false;
    }

    /**
     * Makes sure both keys exist for the alias. A missing RSA entry, or an entry without a
     * certificate, triggers a new 2048-bit pair. In both cases any stored AES key is removed,
     * because it was encrypted with the previous public key and the new private key cannot decrypt
     * it. An AES key is then created only when none is stored.
     */
    public static void generateRSAandAESKeys(String alias, String transformation)
            throws Exception {
        if (!exists(alias)) {
            generate(alias, KeyProperties.KEY_ALGORITHM_RSA, 2048);
            if (existsAES(alias)) {
                deleteAES(alias);
            }
        } else if (!existsCacert(alias)) {
            ReportManagerAPI.warn(TAG, "generateRSAandAESKeys | cacert not found for alias, generate new");
            generate(alias, KeyProperties.KEY_ALGORITHM_RSA, 2048);
            if (existsAES(alias)) {
                deleteAES(alias);
            }
        }
        if (!existsAES(alias)) {
            generateRandomAES(alias, transformation);
        }
    }

    /**
     * Uses the largest AES size the generator accepts, trying 256, then 192, then 128 bits. It
     * encrypts the raw key with the alias's RSA public key and stores it in preferences,
     * Base64-encoded without line breaks. The plaintext key is also returned. transformation is
     * the RSA one and must match what xcryptPrivateAES later passes.
     */
    public static byte[] generateRandomAES(String alias, String transformation)
            throws Exception {
        SecureRandom rand = new SecureRandom();
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        try {
            kgen.init(256, rand);
        } catch (Exception e) {
            try {
                kgen.init(192, rand);
            } catch (Exception e1) {
                kgen.init(128, rand);
            }
        }
        // A 256-bit key encodes to 32 bytes; an empty encoding is returned without being stored.
        byte[] aesKey = kgen.generateKey().getEncoded();
        if (aesKey.length > 0) {
            byte[] aesKeyEncrypted = xcryptPrivate(alias, aesKey, transformation, true);
            String aesKeyEncryptedStr =
                    new String(Base64.encode(aesKeyEncrypted, Base64.NO_WRAP));
            COMLibPreferences
                    .putString(COMLibApp.getContext(), alias, aesKeyEncryptedStr);
        }
        return aesKey;
    }

    /**
     * Returns the encoded public key of the alias's certificate, or null when the alias has no
     * certificate or any other exception occurs.
     */
    public static byte[] getPublicKey(String alias) {
        initKeyStore();
        try {
            return keyStore.getCertificate(alias).getPublicKey().getEncoded();
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    private static KeyStore keyStore;

    /**
     * Synchronized so that concurrent first callers load the store only once; the AndroidKeyStore
     * must be loaded with null parameters before any lookup. On failure the field stays null and
     * the next call tries again.
     */
    private static synchronized void initKeyStore() {
        if (keyStore == null) {
            try {
                keyStore = KeyStore.getInstance(AKS);
                keyStore.load(null, null);
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "initKeyStore", e);
            }
        }
    }

    /**
     * Unlike generateRSAandAESKeys, this always replaces both the RSA pair and the AES key. Data
     * encrypted with the old AES key can then no longer be decrypted through xcryptPrivateAES.
     */
    public static void regenerateRSAandAESKeys(String alias, String transformation)
            throws Exception {
        initKeyStore();
        generate(alias, KeyProperties.KEY_ALGORITHM_RSA, 2048);
        if (existsAES(alias)) {
            deleteAES(alias);
        }
        generateRandomAES(alias, transformation);
    }

    /**
     * Signs input with the alias's private key using the given signature algorithm; any failure
     * yields null.
     */
    private static byte[] sign(String alias, byte[] input, String algorithm) {
        initKeyStore();
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign((PrivateKey) keyStore.getKey(alias, null));
            signature.update(input);
            return signature.sign();
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Imports the first X.509 certificate in caCert and a PKCS#8-encoded RSA private key under the
     * alias with no password. It returns whether the alias then exists; any exception yields
     * false.
     */
    @SuppressWarnings({"unused", "SameParameterValue"})
    private static boolean storeKeyPair(String alias, byte[] caCert, byte[] key) {
        initKeyStore();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream in = new ByteArrayInputStream(caCert);
            java.security.cert.Certificate cer = cf.generateCertificates(in).iterator().next();
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(key);
            final PrivateKey pk = kf.generatePrivate(encodedKeySpec);
            keyStore.setKeyEntry(alias, pk, null, new java.security.cert.Certificate[]{cer});
            return exists(alias);
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * RSA step: encryption uses the public key from the alias's certificate and decryption the
     * private key, so the padding named in transformation must be one that generate allows. With
     * PKCS#1 v1.5 padding, a 2048-bit key accepts at most 256 − 11 = 245 bytes, enough for a
     * 32-byte AES key in one doFinal. Below API 23 the AndroidOpenSSL provider is requested by
     * name.
     */
    public static byte[] xcryptPrivate(String alias, byte[] message, String transformation,
                                       boolean encrypt) throws Exception {
        initKeyStore();
        Cipher cipher;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cipher = Cipher
                    .getInstance(transformation, "AndroidOpenSSL");
        } else {
            cipher = Cipher.getInstance(transformation);
        }
        if (encrypt) {
            cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(alias).getPublicKey());
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey(alias, null));
        }
        return cipher.doFinal(message);
    }

    /**
     * Null or empty messages come back unchanged without touching the keystore or preferences.
     */
    public static byte[] xcryptPrivateAES(String alias, byte[] message, String transformation,
                                          boolean encrypt) throws Exception {
        if ((message == null) || (message.length == 0)) {
            return message;
        }
        initKeyStore();
        String aesKeyEncryptedStr =
                COMLibPreferences.getString(COMLibApp.getContext(), alias, null);
        // Recovers the plaintext AES key by RSA-decrypting the stored value on every call;
        // transformation must be the one used when the key was stored.
        byte[] aesKey = xcryptPrivate(alias, Base64.decode(aesKeyEncryptedStr, Base64.NO_WRAP), transformation,
                false);
        // "AES" names no mode or padding, so both directions rely on the same provider default and
        // no IV is passed.
        Cipher aesCipher = Cipher.getInstance("AES");
        aesCipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                new SecretKeySpec(aesKey, "AES"));
        return aesCipher.doFinal(message);
    }
}
