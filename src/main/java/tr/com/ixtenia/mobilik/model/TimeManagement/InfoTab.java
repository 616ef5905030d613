/*
 * Holds ten String fields that ksoap2 can serialize through KvmSerializable and Java can serialize
 * through Serializable, which lets an instance also go into Intent or Bundle extras. There are no
 * accessors, so code reads and writes the public fields directly or goes through the index-based
 * methods. getPropertyCount gives the index range 0–9. For each index, getPropertyInfo supplies
 * the element name and String type, and getProperty or setProperty moves the value. The three
 * switches share one order. For example, index 2 is ENDDA everywhere, so inserting a field means
 * renumbering all three.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class InfoTab implements KvmSerializable, Serializable {

    /**
     * Fields start as null; getProperty returns null for any field not yet set.
     */
    public String ABSTYPE;
    public String BEGDA;
    public String ENDDA;
    public String BEGUZ;
    public String ENDUZ;
    public String GOREV;
    public String GOREVYERI;
    public String ADRES;
    public String ACIKLAMA;
    public String NEDEN;

    public InfoTab() {
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return ABSTYPE;
            case 1:
                return BEGDA;
            case 2:
                return ENDDA;
            case 3:
                return BEGUZ;
            case 4:
                return ENDUZ;
            case 5:
                return GOREV;
            case 6:
                return GOREVYERI;
            case 7:
                return ADRES;
            case 8:
                return ACIKLAMA;
            case 9:
                return NEDEN;
        }
        // Reached for any index outside 0–9.
        return null;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // A null value throws NullPointerException here; every case stores the value's
                // toString() text.
                ABSTYPE = value.toString();
                break;
            case 1:
                BEGDA = value.toString();
                break;
            case 2:
                ENDDA = value.toString();
                break;
            case 3:
                BEGUZ = value.toString();
                break;
            case 4:
                ENDUZ = value.toString();
                break;
            case 5:
                GOREV = value.toString();
                break;
            case 6:
                GOREVYERI = value.toString();
                break;
            case 7:
                ADRES = value.toString();
                break;
            case 8:
                ACIKLAMA = value.toString();
                break;
            case 9:
                NEDEN = value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the ten cases in each switch.
        return 10;
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ABSTYPE";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "BEGDA";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ENDDA";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "BEGUZ";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ENDUZ";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "GOREV";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "GOREVYERI";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ADRES";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ACIKLAMA";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "NEDEN";
                break;
            // Unknown indices leave propertyInfo unchanged.
            default:
                break;
        }
    }

}
