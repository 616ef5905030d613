// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2.serialization;

/** A reply element that holds only text. */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
