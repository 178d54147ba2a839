/*
 * Shared singleton DigestKey whose updateDigest leaves the MessageDigest untouched, obtained
 * through getInstance.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A key that adds nothing to the digest.
 */
public final class DigestUpdater implements DigestKey {

  private static final DigestUpdater INSTANCE = new DigestUpdater();

  /**
   * Private, so INSTANCE stays the only instance.
   */
  private DigestUpdater() {
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException {
  }

  public static DigestUpdater getInstance() {
    return INSTANCE;
  }
}
