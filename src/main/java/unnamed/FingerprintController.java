package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;

/**
 * This class acts as a controller for Fingerprint authentication.
 */
@SuppressLint("NewApi")
public class FingerprintController {

  private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
  private static final String FINGERPRINT_KEY_NAME = "fingerprint_key_name";
  private static final String TAG = "FingerprintController";

  private CancellationSignal cancellationSignal;
  /**
   * Stays null when constructed with a null context. startAuthentication and
   * isFingerprintAvailable then return early.
   */
  private FingerprintManager fingerprintManager;

  /**
   * Constructor of the FingerprintController class
   *
   * @param context The context
   */
  public FingerprintController(Context context) {
    if (context != null) {
      fingerprintManager = context.getSystemService(FingerprintManager.class);
    } else {
      UiLog.warnMessage(TAG, "FingerprintController: Invalid context!");
    }
  }

  /**
   * Method to generate a KeyPair required to authenticate using fingerprint
   *
   * @return true/false depending if the generation was successfully.
   */
  private boolean createFingerprintKey() {
    try {
      KeyPairGenerator keyGen =
          KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEY_STORE);
      // Signing-only EC P-256 key with SHA-256, usable only after user authentication, which the
      // fingerprint CryptoObject provides. Generating again under the same alias replaces the
      // earlier key.
      keyGen.initialize(new KeyGenParameterSpec.Builder(
          FINGERPRINT_KEY_NAME, KeyProperties.PURPOSE_SIGN)
          .setDigests(KeyProperties.DIGEST_SHA256)
          .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
          .setUserAuthenticationRequired(true)
          .build());
      keyGen.generateKeyPair();
    } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
      UiLog.warnMessage(TAG, "generateKeyPair: Failed to generate a KeyPair! Exception=  " + e
          .getMessage());
      return false;
    }
    return true;
  }

  /**
   * Method to obtain a initialized Signature object required to authenticate using fingerprint
   *
   * @return a initialized Signature object in case of sucess, null depending otherwise.
   */
  private Signature createSignature() {
    try {
      KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
      // AndroidKeyStore must be loaded before use and takes no load parameter.
      keyStore.load(null);
      Signature signature = Signature.getInstance("SHA256withECDSA");
      // Keystore keys take no password. The cast assumes the alias holds the private half of the
      // pair generated above.
      signature.initSign((PrivateKey) keyStore.getKey(FINGERPRINT_KEY_NAME, null));
      return signature;
    } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
        | NoSuchAlgorithmException | InvalidKeyException e) {
      UiLog.warnMessage(TAG, "getSignature: Failed to get/initialize a Signature! Exception=  " +
          e.getMessage());
      return null;
    }
  }

  /**
   * Method to start the fingerprint authentication
   *
   * @param callback the callback of the fingerprint authentication
   */
  public void startAuthentication(FingerprintManager.AuthenticationCallback callback) {
    if (callback == null) {
      UiLog.warnMessage(TAG, "startFingerprintAuthentication: Invalid callback!");
      return;
    }

    if (fingerprintManager == null) {
      UiLog.warnMessage(TAG, "startFingerprintAuthentication: Invalid FingerprintManager!");
      return;
    }

    // A fresh key is generated on every start. If generation or signature setup fails, the method
    // returns without calling the callback.
    if (!createFingerprintKey()) {
      return;
    }

    Signature signature = createSignature();
    if (signature == null) {
      return;
    }

    // A new signal for each run. cancelAuthentication only reaches the latest one.
    cancellationSignal = new CancellationSignal();
    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(signature);
    // A null handler delivers callbacks on the main looper.
    fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, callback, null);
  }

  /**
   * Method to cancel the ongoing fingerprint authentication process.
   */
  public void cancelAuthentication() {
    if (cancellationSignal != null) {
      cancellationSignal.cancel();
      // Cleared so that a second cancel does nothing.
      cancellationSignal = null;
    }
  }

  /**
   * Method to determine if the device has fingerprint authentication available.
   *
   * @return true if the device has fingerprint authentication available, false otherwise.
   */
  public boolean isFingerprintAvailable() {
    if (fingerprintManager == null) {
      UiLog.warnMessage(TAG, "hasFingerprintAuthenticationAvailable: Invalid FingerprintManager!");
      return false;
    }
    // Needs both the hardware and at least one enrolled fingerprint.
    return (fingerprintManager.isHardwareDetected() &&
        fingerprintManager.hasEnrolledFingerprints());
  }
}
