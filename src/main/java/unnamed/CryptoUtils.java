package unnamed;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers for the encrypted preferences and files. Keys are derived from key material and the
 * app's package, so the same material gives the same key on every start. Encryption is
 * deterministic (the IV comes from the key), because encrypted preference names are looked up
 * again by encrypting the plain name.
 */
public final class CryptoUtils {

    public static final Companion Companion = new Companion();

    private CryptoUtils() {
    }

    public static String encrypt(String value, byte[] key) {
        return Companion.encrypt(value, key);
    }

    public static String decrypt(String value, byte[] key) {
        return Companion.decrypt(value, key);
    }

    public static String generateKey(Context context, byte[] keyMaterial) {
        return Companion.generateKey(context, keyMaterial);
    }

    public static String getKeyTag(Context context, byte[] keyMaterial) {
        return Companion.getKeyTag(context, keyMaterial);
    }

    /**
     * SHA-1 of the app's first signing certificate as upper-case hex (the X-Android-Cert header),
     * or "" when it can't be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSigningCertificate(Context context) {
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            String sha1 = signatures == null || signatures.length == 0 ? null
                    : com.dortatra.wcl.util.CryptUtils.getSHA1(signatures[0].toByteArray());
            return sha1 != null ? sha1.toUpperCase(java.util.Locale.ROOT) : "";
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static final class Companion {

        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

        private Companion() {
        }

        /**
         * @return the Base64 of the cipher text, or null for a null value
         */
        public String encrypt(String value, byte[] key) {
            if (value == null) {
                return null;
            }
            try {
                byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("encrypt failed", e);
            }
        }

        /**
         * @return the plain text of a value made by encrypt with the same key, or null for a null
         * value
         */
        public String decrypt(String value, byte[] key) {
            if (value == null) {
                return null;
            }
            try {
                byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.NO_WRAP));
                return new String(out, StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                throw new IllegalStateException("decrypt failed", e);
            }
        }

        /**
         * @return a 256-bit key derived from the package name and the material, as hex
         */
        public String generateKey(Context context, byte[] keyMaterial) {
            return toHex(digest(context.getPackageName(), "key", keyMaterial));
        }

        /**
         * @return the name under which the key for this material is stored, as hex
         */
        public String getKeyTag(Context context, byte[] keyMaterial) {
            return toHex(digest(context.getPackageName(), "tag", keyMaterial));
        }

        private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
            byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        }

        private static byte[] digest(String packageName, String purpose, byte[] keyMaterial) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(packageName.getBytes(StandardCharsets.UTF_8));
                digest.update(purpose.getBytes(StandardCharsets.UTF_8));
                digest.update(keyMaterial);
                return digest.digest();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("SHA-256 missing", e);
            }
        }

        private static String toHex(byte[] bytes) {
            StringBuilder out = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return out.toString();
        }
    }
}
