// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2.serialization;

/** The name, type and value of one property of a SoapObject or KvmSerializable. */
public class PropertyInfo {

    public static final Class STRING_CLASS = String.class;

    public String name;
    public Object type;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
