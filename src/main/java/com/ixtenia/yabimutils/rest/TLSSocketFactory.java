/*
 * Wraps another SSLSocketFactory and restricts every socket it creates to TLS 1.2. Each
 * createSocket overload delegates to the wrapped factory and passes the result through
 * enableTLSOnSocket. Cipher suite queries go straight to the wrapped factory.
 */
package com.ixtenia.yabimutils.rest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactory extends SSLSocketFactory {
    /**
     * Supplies the actual sockets, with trust settings taken from the SSLContext it came from.
     */
    public SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory(SSLSocketFactory internalSSLSocketFactory) {

        this.internalSSLSocketFactory = internalSSLSocketFactory;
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

        // The socket is not yet connected, so the protocol limit is set before any handshake.
        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {

        // Layers TLS over the already-connected socket s. With autoClose true, closing the result
        // also closes s.
        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {

        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {

        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));

    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));

    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {

        return this.enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));

    }

    /**
     * Null or non-SSL sockets are returned unchanged. setEnabledProtocols throws
     * IllegalArgumentException if the platform does not support TLSv1.2.
     */
    public final Socket enableTLSOnSocket(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }
}
