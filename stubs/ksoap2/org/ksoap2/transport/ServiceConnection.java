// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One HTTP POST of a SOAP request, as HttpTransportSE.call drives it. */
public interface ServiceConnection {

    void setRequestProperty(String key, String value) throws IOException;

    /** Connect and read timeout in milliseconds. */
    void setTimeout(int milliseconds);

    OutputStream openOutputStream() throws IOException;

    int getResponseCode() throws IOException;

    String getResponseProperty(String key);

    /** The reply body, also for an HTTP error status; null when there is none. */
    InputStream openInputStream() throws IOException;

    void disconnect();
}
