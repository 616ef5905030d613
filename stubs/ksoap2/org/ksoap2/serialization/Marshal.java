// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads and writes the values of one class (see SoapSerializationEnvelope.addMapping).
 * readInstance gets the parser on the value's start tag and leaves it on the end tag;
 * writeInstance writes the content of the value's element.
 */
public interface Marshal {

    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    void register(SoapSerializationEnvelope envelope);
}
