/*
 * Exposes four string fields to ksoap2 through KvmSerializable: getPropertyCount reports how many
 * there are, getPropertyInfo names and types each index as a string, and getProperty and
 * setProperty read and write the field at that index. The order is 0 LDATE, 1 LTIME, 2 TUR, 3
 * REASON, and it must stay the same in all three switches, because a name and its value are paired
 * by index.
 */
package tr.com.ixtenia.mobilik.model.PDKS;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The forgotten-card entry sent with an operation, mapped to ksoap2 by index 0 to 3. The fields
 * are also set by reflection under their names. Serializable, so it can travel in an Intent extra.
 */
public class PDKSInfoTab implements KvmSerializable, Serializable {

    public String LDATE;
    public String LTIME;
    public String TUR;
    public String REASON;

    public PDKSInfoTab() {
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return LDATE;
            case 1:
                return LTIME;
            case 2:
                return TUR;
            case 3:
                return REASON;
        }
        // Any index outside 0 to 3 yields null rather than an exception.
        return null;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // value.toString() throws NullPointerException when value is null; an index
                // outside 0 to 3 is ignored without error.
                LDATE = value.toString();
                break;
            case 1:
                LTIME = value.toString();
                break;
            case 2:
                TUR = value.toString();
                break;
            case 3:
                REASON = value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the four indexes handled in the three switches.
        return 4;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "LDATE";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "LTIME";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TUR";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "REASON";
                break;
            default:
                break;
        }
    }
}
