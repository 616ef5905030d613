/*
 * Holds one record of ten String fields that ksoap2 can read and fill through KvmSerializable. The
 * serializer takes getPropertyCount as the number of indices, 0 to 9, and for each index calls
 * getPropertyInfo for the element name and getProperty or setProperty for the value. The three
 * switches must map each index to the same field. For example, index 4 is LTIME in getProperty, in
 * setProperty and under the name "LTIME" in getPropertyInfo. Adding a field means adding a case to
 * all three and raising the count. The public getters and setters work on the same fields, so
 * direct access, the accessors and the index-based calls all see one value.
 */
package tr.com.ixtenia.mobilik.model.PDKS;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PDKSRecord implements KvmSerializable {
    public String PDSNR;
    public String SATZA;
    public String SATZA_TEXT;
    public String LDATE;
    public String LTIME;
    public String SPRPS;
    public String STATUS;
    public String STATUS_TEXT;
    public String STATUS_ACIKLAMA;
    public String REASON;

    public PDKSRecord() {
    }

    public String getPDSNR() {
        return PDSNR;
    }

    public void setPDSNR(String PDSNR) {
        this.PDSNR = PDSNR;
    }

    public String getSATZA() {
        return SATZA;
    }

    public void setSATZA(String SATZA) {
        this.SATZA = SATZA;
    }

    public String getSATZA_TEXT() {
        return SATZA_TEXT;
    }

    public void setSATZA_TEXT(String SATZA_TEXT) {
        this.SATZA_TEXT = SATZA_TEXT;
    }

    public String getLDATE() {
        return LDATE;
    }

    public void setLDATE(String LDATE) {
        this.LDATE = LDATE;
    }

    public String getLTIME() {
        return LTIME;
    }

    public void setLTIME(String LTIME) {
        this.LTIME = LTIME;
    }

    public String getSPRPS() {
        return SPRPS;
    }

    public void setSPRPS(String SPRPS) {
        this.SPRPS = SPRPS;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSTATUS_TEXT() {
        return STATUS_TEXT;
    }

    public void setSTATUS_TEXT(String STATUS_TEXT) {
        this.STATUS_TEXT = STATUS_TEXT;
    }

    public String getSTATUS_ACIKLAMA() {
        return STATUS_ACIKLAMA;
    }

    public void setSTATUS_ACIKLAMA(String STATUS_ACIKLAMA) {
        this.STATUS_ACIKLAMA = STATUS_ACIKLAMA;
    }

    public String getREASON() {
        return REASON;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
    }

    /**
     * Indices outside 0–9 fall through the switch and return null.
     */
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return PDSNR;
            case 1:
                return SATZA;
            case 2:
                return SATZA_TEXT;
            case 3:
                return LDATE;
            case 4:
                return LTIME;
            case 5:
                return SPRPS;
            case 6:
                return STATUS;
            case 7:
                return STATUS_TEXT;
            case 8:
                return STATUS_ACIKLAMA;
            case 9:
                return REASON;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases below; a larger value would make the serializer ask for
        // indices that return null and get no name.
        return 10;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // value.toString() throws NullPointerException for a null value, so each
                // setProperty case expects a non-null value; a numeric value is stored as its
                // decimal text.
                PDSNR = value.toString();
                break;
            case 1:
                SATZA = value.toString();
                break;
            case 2:
                SATZA_TEXT = value.toString();
                break;
            case 3:
                LDATE = value.toString();
                break;
            case 4:
                LTIME = value.toString();
                break;
            case 5:
                SPRPS = value.toString();
                break;
            case 6:
                STATUS = value.toString();
                break;
            case 7:
                STATUS_TEXT = value.toString();
                break;
            case 8:
                STATUS_ACIKLAMA = value.toString();
                break;
            case 9:
                REASON = value.toString();
                break;
            // Unknown indices are ignored, leaving every field unchanged.
            default:
                break;
        }
    }

    /**
     * Every field is declared as a String, so values are sent and parsed as text; an index outside
     * 0–9 leaves info untouched.
     */
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PDSNR";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SATZA";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SATZA_TEXT";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LDATE";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LTIME";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SPRPS";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "STATUS";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "STATUS_TEXT";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "STATUS_ACIKLAMA";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "REASON";
                break;
        }
    }
}
