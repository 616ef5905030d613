/*
 * Replaces the process-wide default HTTPS socket factory with one whose TLS context uses a custom
 * server check. A chain passes only if the platform's default X509 trust manager accepts it and at
 * least one certificate subject contains the yasar_cert_info string resource. Otherwise a
 * CertificateException with the security_exception message aborts the handshake. The factory is
 * wrapped in TLSSocketFactory, and it affects HttpsURLConnection instances created after each
 * call.
 */
package tr.com.ixtenia.mobilik.webApi;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;

public class TrustManagerManipulator {

  public static void allYasarSSL() {
    // Trust manager that accepts a server chain only if the platform accepts it and one certificate subject contains the expected name
    TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
      @Override
      public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
      }

      @Override
      public void checkClientTrusted(X509Certificate[] certs, String authType) {
        //All is trusted
      }

      @Override
      public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // Runs first, so a chain the platform rejects fails before the subject test.
        platformTrustManager().checkServerTrusted(certs, authType);
        boolean trustedCert = false;
        String subject = "";
        // Testing stops at the first match. For a chain of leaf, intermediate and root, a match in
        // any one of them passes, not only in the leaf.
        for (X509Certificate cert : certs) {
          if (!trustedCert) {
            subject = cert.getSubjectDN().getName();
            trustedCert = subject.contains(MobilIkApplication.getInstance().getString(R.string.yasar_cert_info));
          }
        }
        if (!trustedCert) {
          throw new CertificateException(MobilIkApplication.getInstance().getString(R.string.security_exception));
        }
      }
    }};
    SSLContext sc;
    try {
      sc = SSLContext.getInstance("TLSv1.2");
      // Passing null key managers means no client certificate is offered.
      sc.init(null, trustAllCerts, new SecureRandom());
      HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory(sc.getSocketFactory()));
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the platform trust manager from the system key store on every check and returns the
   * first X509 one. Lookup failures become a CertificateException, so the handshake fails.
   */
  private static X509TrustManager platformTrustManager() throws CertificateException {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (NoSuchAlgorithmException e) {
      throw new CertificateException(e);
    } catch (KeyStoreException e) {
      throw new CertificateException(e);
    }
    throw new CertificateException(MobilIkApplication.getInstance().getString(R.string.security_exception));
  }
}
