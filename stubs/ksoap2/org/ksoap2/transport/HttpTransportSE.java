// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Posts a SOAP envelope to url over HTTP(S) and reads the reply into the envelope's bodyIn. */
public class HttpTransportSE {

    protected String url;
    protected int timeout;
    /** When true, call() keeps the reply's text in responseDump. */
    public boolean debug;
    public String responseDump;
    private String xmlVersionTag = "";

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** The XML prolog written before the envelope. */
    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    /** Each call opens and closes its own connection, so there is nothing left to release. */
    public void reset() {
    }

    public ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url);
    }

    /**
     * Sends the envelope's request. A reply with HTTP status 200 or 202, or an XML reply with any other
     * status (a SOAP Fault comes with 500), is parsed into envelope.bodyIn; any other status throws an
     * IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        responseDump = null;
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        request.write(xmlVersionTag.getBytes("UTF-8"));
        XmlSerializer writer = new KXmlSerializer();
        writer.setOutput(request, "UTF-8");
        envelope.write(writer);
        writer.flush();

        ServiceConnection connection = getServiceConnection();
        try {
            connection.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setTimeout(timeout);
            OutputStream out = connection.openOutputStream();
            out.write(request.toByteArray());
            out.close();

            int status = connection.getResponseCode();
            byte[] reply = readAll(connection.openInputStream());
            if (debug) {
                responseDump = new String(reply, "UTF-8");
            }
            String contentType = connection.getResponseProperty("Content-Type");
            if (status != 200 && status != 202 && (contentType == null || !contentType.contains("xml"))) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            XmlPullParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new ByteArrayInputStream(reply), null);
            envelope.parse(parser);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        return bytes.toByteArray();
    }
}
