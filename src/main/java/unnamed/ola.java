package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A certificate chain cleaner that uses a set of trusted certificates to
 * establish the chain.
 */
public final class ola extends CertificateChainCleaner
{
    private final TrustRootIndex trustRootIndex;

    public ola(TrustRootIndex trustRootIndex)
    {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException
    {
        // The chain is copied, so removing matched signers never touches the caller's list.
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The leaf always stays first. An empty chain throws NoSuchElementException here.
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        // At most 9 links are followed; a longer path ends in the "too long" exception.
        followUpInChain:
        for (int c = 0; c < 9; c++)
        {
            // Every certificate must be an X509Certificate, or a ClassCastException is thrown.
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
            // See if this certificate is issued by a trusted certificate.
            X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
            if (trustedCert != null)
            {
                // Don't add the cert if it's the root one
                if (result.size() > 1 || !toVerify.equals(trustedCert))
                {
                    result.add(trustedCert);
                }

                if (isSignedBy(trustedCert, trustedCert))
                {
                    return result; // The trusted cert is self-signed, so the chain ends here.
                }

                // Keep going even though we've found a trusted certificate.
                foundTrustedCertificate = true;
                // The next pass checks the trusted certificate itself, so a trusted intermediate
                // is extended up to a self-signed root.
                continue;
            }

            // Search for the certificate in the chain that signed this certificate.
            Iterator<Certificate> i = queue.iterator();
            while (i.hasNext())
            {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (isSignedBy(toVerify, signingCert))
                {
                    // A used signer is removed so it cannot match again, which stops loops between
                    // mutually signed certificates.
                    i.remove();
                    result.add(signingCert);
                    continue followUpInChain;
                }
            }

            // Once any trusted certificate is on the path, running out of signers still ends the
            // chain successfully.
            if (foundTrustedCertificate)
            {
                return result;
            }

            // Failed to find a trusted cert
            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        // Cleaners with equal trust root indexes are equal, which matches hashCode.
        return other instanceof ola
                && ((ola) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override
    public int hashCode()
    {
        return trustRootIndex.hashCode();
    }

    /**
     * Returns true if {@code cert} was signed by {@code signingCert}.
     */
    private boolean isSignedBy(X509Certificate cert, X509Certificate signingCert)
    {
        // The cheap name comparison runs before the signature check.
        if (!cert.getIssuerDN().equals(signingCert.getSubjectDN()))
        {
            return false;
        }
        try
        {
            // Any GeneralSecurityException from verify counts as not signed by this certificate.
            cert.verify(signingCert.getPublicKey());
            return true;
        }
        catch (GeneralSecurityException ignored)
        {
        }
        return false;
    }
}
