// Stand-in replacement for the SOAP client library (ksoap2), written from the app's callers.
package org.ksoap2.serialization;

import java.util.Hashtable;

/** An object sent as a record: one child element per index, named by getPropertyInfo. */
public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
