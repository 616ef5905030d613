// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A request method or a reply element: a named element whose properties are its child elements, in order. */
public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        info.type = value == null ? null : value.getClass();
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    /** The value of the first property of that name: a SoapPrimitive for a text-only reply element. */
    public Object getPrimitiveProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return info.value;
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }
}
