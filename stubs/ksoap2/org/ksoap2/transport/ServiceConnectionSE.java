// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A ServiceConnection over java.net.HttpURLConnection. For an https URL that is an HttpsURLConnection,
 * which takes HttpsURLConnection's default SSL socket factory as set at the time it is made.
 */
public class ServiceConnectionSE implements ServiceConnection {

    private final HttpURLConnection connection;

    public ServiceConnectionSE(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    @Override
    public void setTimeout(int milliseconds) {
        connection.setConnectTimeout(milliseconds);
        connection.setReadTimeout(milliseconds);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public String getResponseProperty(String key) {
        return connection.getHeaderField(key);
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }
}
