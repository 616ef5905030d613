/*
 * Lets ksoap2 read and write the card record by index, with no reflection. getPropertyCount,
 * getProperty, setProperty and getPropertyInfo must all agree on the same five indices and their
 * order. All five properties are declared as strings named after their fields.
 */
package tr.com.ixtenia.mobilik.model.Card;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A card entry sent with an operation, mapped to ksoap2 by index: 0 type ("1" in, "2" out),
 * 1 description, 2 latitude, 3 longitude, 4 remote work ("X" or ""). Serializable, so it can
 * travel in an Intent extra.
 */
public class CardRecord implements KvmSerializable, Serializable {

    public String TYPE;
    public String DESCRIPTION;
    public String LATITUDE;
    public String LONGITUDE;
    public String REMOTE;

    public CardRecord() {
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return TYPE;
            case 1:
                return DESCRIPTION;
            case 2:
                return LATITUDE;
            case 3:
                return LONGITUDE;
            case 4:
                return REMOTE;
        }
        // An index outside 0 to 4 yields null.
        return null;
    }

    @Override
    public void setProperty(int index, Object value) {
        // The value is stored through toString, so a null value throws NullPointerException.
        // Indices outside 0 to 4 are ignored.
        switch (index) {
            case 0:
                TYPE = value.toString();
                break;
            case 1:
                DESCRIPTION = value.toString();
                break;
            case 2:
                LATITUDE = value.toString();
                break;
            case 3:
                LONGITUDE = value.toString();
                break;
            case 4:
                REMOTE = value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the cases above; adding a field means raising this and adding the same index
        // to all three switches.
        return 5;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TYPE";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "DESCRIPTION";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "LATITUDE";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "LONGITUDE";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "REMOTE";
                break;
            default:
                break;
        }
    }
}
