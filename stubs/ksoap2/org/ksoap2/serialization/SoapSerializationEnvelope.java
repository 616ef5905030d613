// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Writes a SoapObject request and reads the reply into SoapObjects and SoapPrimitives. */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** The XML Schema namespace. */
    public String xsd = "http://www.w3.org/2001/XMLSchema";
    /** Accepted for the callers; elements are written the same way either way. */
    public boolean dotNet;

    private final List<Mapping> mappings = new ArrayList<Mapping>();

    private static class Mapping {
        String namespace;
        String name;
        Class clazz;
        Marshal marshal;
    }

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Values of clazz are written and read by marshal, under the type namespace:name. */
    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        Mapping mapping = new Mapping();
        mapping.namespace = namespace;
        mapping.name = name;
        mapping.clazz = clazz;
        mapping.marshal = marshal;
        mappings.add(mapping);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        if (request.namespace != null && request.namespace.length() > 0) {
            writer.setPrefix("n0", request.namespace);
        }
        writer.startTag(request.namespace, request.name);
        for (PropertyInfo info : request.properties) {
            writeProperty(writer, info.name, info.value);
        }
        writer.endTag(request.namespace, request.name);
    }

    private void writeProperty(XmlSerializer writer, String name, Object value) throws IOException {
        writer.startTag("", name);
        Mapping mapping = value == null ? null : mappingFor(value.getClass());
        if (value == null) {
            writer.attribute(XSI, "null", "true");
        } else if (value instanceof KvmSerializable) {
            KvmSerializable record = (KvmSerializable) value;
            for (int i = 0; i < record.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                record.getPropertyInfo(i, new Hashtable(), info);
                writeProperty(writer, info.name, record.getProperty(i));
            }
        } else if (mapping != null) {
            if (!implicitTypes) {
                writer.attribute(XSI, "type", writer.getPrefix(mapping.namespace, true) + ":" + mapping.name);
            }
            mapping.marshal.writeInstance(writer, value);
        } else {
            // Plain values get no xsi:type attribute in this stub, even when implicitTypes is
            // false, unlike ksoap2, which writes one such as xsd:string unless implicitTypes is
            // set.
            writer.text(value.toString());
        }
        writer.endTag("", name);
    }

    private Mapping mappingFor(Class clazz) {
        for (Mapping mapping : mappings) {
            if (mapping.clazz == clazz) {
                return mapping;
            }
        }
        return null;
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return read(parser, true);
    }

    /**
     * Reads the element at the parser's start tag: one with child elements (or the Body's element) becomes a
     * SoapObject, one with only text a SoapPrimitive, one whose xsi:type is mapped goes to its Marshal.
     */
    private Object read(XmlPullParser parser, boolean object) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        String type = parser.getAttributeValue(XSI, "type");
        if (type != null) {
            int colon = type.indexOf(':');
            String typeNamespace = parser.getNamespace(colon < 0 ? "" : type.substring(0, colon));
            for (Mapping mapping : mappings) {
                if (mapping.namespace.equals(typeNamespace) && mapping.name.equals(type.substring(colon + 1))) {
                    PropertyInfo expected = new PropertyInfo();
                    expected.name = name;
                    expected.type = mapping.clazz;
                    return mapping.marshal.readInstance(parser, namespace, name, expected);
                }
            }
        }
        SoapObject result = object ? new SoapObject(namespace, name) : null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (result == null) {
                    result = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                result.addProperty(child, read(parser, false));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return result != null ? result : new SoapPrimitive(text.toString());
    }
}
