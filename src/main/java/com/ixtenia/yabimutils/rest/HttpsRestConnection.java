/*
 * Before each HTTPS request, installs a socket factory that limits the connection opened by
 * execute to TLS 1.2. When the configuration enables HTTPS checking, a server chain must first
 * pass the platform trust manager. At least one certificate in it must also have a subject DN
 * containing one of the configured names. Otherwise the platform's default trust handling applies.
 * init casts urlConnection to HttpsURLConnection, so the configured URL must use https.
 */
package com.ixtenia.yabimutils.rest;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsRestConnection extends AbsRestConnection {

    @Override
    public void init() throws Exception {
        final X509TrustManager defaultTrustManager = platformTrustManager();
        TrustManager[] trustManagers = {new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] arg0, String arg1)throws CertificateException {
                defaultTrustManager.checkClientTrusted(arg0, arg1);
            }

            // Accepts the chain when the platform trusts it and a certificate's subject DN contains one of the configured names
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String s) throws CertificateException {

                // Platform validation runs first, so an untrusted chain fails here before the name
                // check.
                defaultTrustManager.checkServerTrusted(chain, s);

                boolean isValid = false;

                // Any certificate in the chain may match, by substring. A configured "CN=api"
                // would also match a subject "CN=api2". An empty name list never matches, so every
                // server is rejected.
                for (X509Certificate peerCertificateObj : chain) {
                    if (!isValid) {
                        for (String certName : AbsRestConnection.getConfiguration().getCertDNName()) {
                            if (peerCertificateObj.getSubjectDN().getName().contains(certName)) {
                                isValid = true;
                                break;
                            }
                        }
                    }
                }

                if (!isValid) {
                    throw new CertificateException("Güvenlik Kontrolü Problemi");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return defaultTrustManager.getAcceptedIssuers();
            }
        }};
        SSLContext sslContext;
        // With a null trust manager array, init falls back to the platform defaults. A null key
        // manager array sends no client certificate.
        sslContext = SSLContext.getInstance("TLSv1.2");
        if (AbsRestConnection.getConfiguration().isHttpsEnable()) {
            sslContext.init(null, trustManagers, null);
        } else {
            sslContext.init(null, null, null);
        }


        ((HttpsURLConnection) this.urlConnection).setSSLSocketFactory(new TLSSocketFactory(sslContext.getSocketFactory()));


    }

    /**
     * A TrustManagerFactory initialised with a null KeyStore uses the system trust store. The
     * first X509 manager it offers is returned.
     */
    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

}
