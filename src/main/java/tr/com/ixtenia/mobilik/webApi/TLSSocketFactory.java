/*
 * Wraps another SSLSocketFactory and limits each socket it creates to TLSv1.2. Cipher-suite
 * queries and socket creation go to the wrapped factory. Each createSocket overload calls the
 * matching wrapped overload and then passes the result through enableTLSOnSocket, so protocol
 * policy lives in that one method. TrustManagerManipulator installs it as the default HTTPS
 * factory.
 */
package tr.com.ixtenia.mobilik.webApi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Does the actual work; it is set by the constructor but is public, so it can be replaced
     * later.
     */
    public SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.internalSSLSocketFactory = sslSocketFactory;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket ss = internalSSLSocketFactory.createSocket();
        enableTLSOnSocket(ss);
        return ss;
    }

    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
        Socket ss = internalSSLSocketFactory.createSocket(socket, s, i, b);
        enableTLSOnSocket(ss);
        return ss;
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException, UnknownHostException {
        Socket ss = internalSSLSocketFactory.createSocket(s, i);
        enableTLSOnSocket(ss);
        return ss;
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int i2) throws IOException, UnknownHostException {
        Socket ss = internalSSLSocketFactory.createSocket(s, i, inetAddress, i2);
        enableTLSOnSocket(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        Socket ss = internalSSLSocketFactory.createSocket(inetAddress, i);
        enableTLSOnSocket(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        Socket ss = internalSSLSocketFactory.createSocket(inetAddress, i, inetAddress2, i2);
        enableTLSOnSocket(ss);
        return ss;
    }

    /**
     * Null and non-SSL sockets pass through unchanged. setEnabledProtocols replaces the whole
     * list, so a server offering only older TLS versions fails the handshake.
     */
    public final Socket enableTLSOnSocket(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.2"});
        }
        return socket;
    }
}
