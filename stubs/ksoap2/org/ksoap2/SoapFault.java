// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A SOAP Fault read from a reply. detail holds the fault's detail element as its only child. */
public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public Node detail;

    @Override
    public String getMessage() {
        return faultstring;
    }

    /** Reads the Fault element at the parser's start tag, leaving the parser on its end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.nextTag();
        while (event == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("detail".equals(name)) {
                detail = new Node();
                Element element = detail.createElement(parser.getNamespace(), name);
                element.parse(parser);
                detail.addChild(Node.ELEMENT, element);
                // kdom's parse stops on the event after the detail's end tag.
                event = parser.getEventType() == XmlPullParser.TEXT ? parser.nextTag() : parser.getEventType();
                continue;
            }
            if ("faultcode".equals(name)) {
                faultcode = parser.nextText();
            } else if ("faultstring".equals(name)) {
                faultstring = parser.nextText();
            } else {
                SoapEnvelope.skip(parser);
            }
            event = parser.nextTag();
        }
    }
}
