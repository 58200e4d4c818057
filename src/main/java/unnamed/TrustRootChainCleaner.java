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

import okhttp3.internal.tls.TrustRootIndex;

/**
 * A chain cleaner that uses a {@link TrustRootIndex} to append missing certificates for chains
 * that terminate in locally-trusted CA certificates.
 */
public final class TrustRootChainCleaner extends ChainCleaner {

  public final TrustRootIndex trustRootIndex;

  public TrustRootChainCleaner(TrustRootIndex trustRootIndex) {
    this.trustRootIndex = trustRootIndex;
  }

  /**
   * Rebuilds the chain from the first certificate by following issuers. An empty chain fails on
   * removeFirst before any check, and unrelated extra certificates are left out of the result.
   */
  @Override public List<Certificate> cleanChain(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());
    boolean foundTrustedCertificate = false;

    // At most 9 issuer steps are followed; a chain still unresolved after that ends in the "too
    // long" exception below.
    followIssuerChain:
    for (int c = 0; c < 9; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to
      // the end of the chain unless it's already present. (That would happen if the first
      // certificate in the chain is itself a self-signed and trusted CA certificate.)
      X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
      if (trustedCert != null) {
        // Skips the add only when the leaf itself is the trusted certificate, so it is not listed
        // twice.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        if (isSignedBy(trustedCert, trustedCert)) {
          return result; // The self signed certificate is a root certificate. We're done!
        }
        // A trusted certificate that is not self-signed is kept climbing toward a root; from here
        // on, running out of signers returns the chain instead of failing.
        foundTrustedCertificate = true;
        continue; // Keep going.
      }

      // Search for a certificate in the chain that signed this certificate. This is rare but we
      // might have a certificate list. Like [subject:A1 issuer:A2, subject:B1 issuer:B2,
      // subject:A2 issuer:A2].
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (isSignedBy(toVerify, signingCert)) {
          // Removing the signer means each presented certificate is used at most once.
          i.remove();
          result.add(signingCert);
          continue followIssuerChain;
        }
      }

      // We've reached the end of this chain.
      if (foundTrustedCertificate) {
        return result;
      }

      // Neither the trust index nor the remaining chain holds the signer of this certificate.
      throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
    }

    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  public final boolean isSignedBy(X509Certificate toVerify, X509Certificate signingCert) {
    // The name check rejects mismatches without a signature check; any GeneralSecurityException
    // from verify counts as not signed.
    if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) return false;
    try {
      toVerify.verify(signingCert.getPublicKey());
      return true;
    } catch (GeneralSecurityException verifyFailed) {
      return false;
    }
  }

  /**
   * Equality and hash depend only on the trust index.
   */
  @Override public boolean equals(Object other) {
    return other == this
        || other instanceof TrustRootChainCleaner
        && ((TrustRootChainCleaner) other).trustRootIndex.equals(trustRootIndex);
  }

  @Override public int hashCode() {
    return trustRootIndex.hashCode();
  }
}
