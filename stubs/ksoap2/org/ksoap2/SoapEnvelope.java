// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** A SOAP 1.1 envelope: writes bodyOut into a request and reads a reply's Body into bodyIn. */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The reply's first Body element: the answer, or a SoapFault. */
    public Object bodyIn;
    public Object bodyOut;
    /** When true, no xsi:type attributes are written. */
    public boolean implicitTypes;

    public SoapEnvelope(int version) {
        // Only SOAP 1.1 is written and read.
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /** Reads a whole reply document; a Fault in the Body becomes a SoapFault in bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (!ENV.equals(parser.getNamespace()) || !"Body".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (bodyIn != null) {
                    skip(parser);
                } else if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
                    SoapFault fault = new SoapFault();
                    fault.parse(parser);
                    bodyIn = fault;
                } else {
                    bodyIn = parseBody(parser);
                }
            }
        }
    }

    /** Writes the content of the Body element. */
    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /** Reads the Body element at the parser's start tag, leaving the parser on its end tag. */
    protected abstract Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

    /** Moves the parser from a start tag to its matching end tag. */
    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
