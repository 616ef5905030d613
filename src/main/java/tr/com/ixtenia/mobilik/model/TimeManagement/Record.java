/*
 * Holds one entry of twelve String fields that ksoap2 reads and fills by index through
 * KvmSerializable. getPropertyCount returns 12, so the serializer walks indices 0 to 11. It calls
 * getPropertyInfo to learn each element name and getProperty or setProperty to move the value. The
 * getters and setters act on the same public fields, so values set by the serializer are visible
 * through them at once. The index-to-field mapping is identical in the three switches. For
 * example, index 10 is STATUS_ACIKLAMA and index 11 is ABRTG in each. Any added field needs a case
 * in all three and a higher count.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Record implements KvmSerializable {
    public String SUBTY;
    public String BEGDA;
    public String ENDDA;
    public String BEGUZ;
    public String ENDUZ;
    public String SPRPS;
    public String ATEXT;
    public String STATUS;
    public String INFTY;
    public String SEQNR;
    public String STATUS_ACIKLAMA;
    public String ABRTG;

    public Record() {
    }

    public String getSUBTY() {
        return SUBTY;
    }

    public void setSUBTY(String SUBTY) {
        this.SUBTY = SUBTY;
    }

    public String getBEGDA() {
        return BEGDA;
    }

    public void setBEGDA(String BEGDA) {
        this.BEGDA = BEGDA;
    }

    public String getENDDA() {
        return ENDDA;
    }

    public void setENDDA(String ENDDA) {
        this.ENDDA = ENDDA;
    }

    public String getBEGUZ() {
        return BEGUZ;
    }

    public void setBEGUZ(String BEGUZ) {
        this.BEGUZ = BEGUZ;
    }

    public String getENDUZ() {
        return ENDUZ;
    }

    public void setENDUZ(String ENDUZ) {
        this.ENDUZ = ENDUZ;
    }

    public String getSPRPS() {
        return SPRPS;
    }

    public void setSPRPS(String SPRPS) {
        this.SPRPS = SPRPS;
    }

    public String getATEXT() {
        return ATEXT;
    }

    public void setATEXT(String ATEXT) {
        this.ATEXT = ATEXT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getINFTY() {
        return INFTY;
    }

    public void setINFTY(String INFTY) {
        this.INFTY = INFTY;
    }

    public String getSEQNR() {
        return SEQNR;
    }

    public void setSEQNR(String SEQNR) {
        this.SEQNR = SEQNR;
    }

    public String getSTATUS_ACIKLAMA() {
        return STATUS_ACIKLAMA;
    }

    public void setSTATUS_ACIKLAMA(String STATUS_ACIKLAMA) {
        this.STATUS_ACIKLAMA = STATUS_ACIKLAMA;
    }

    public String getABRTG() {
        return ABRTG;
    }

    public void setABRTG(String ABRTG) {
        this.ABRTG = ABRTG;
    }

    /**
     * Returns the field for indices 0–11 in declaration order; any other index falls out of the
     * switch to null.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return SUBTY;
            case 1:
                return BEGDA;
            case 2:
                return ENDDA;
            case 3:
                return BEGUZ;
            case 4:
                return ENDUZ;
            case 5:
                return SPRPS;
            case 6:
                return ATEXT;
            case 7:
                return STATUS;
            case 8:
                return INFTY;
            case 9:
                return SEQNR;
            // Indices 10 and 11 are the last two fields; this order matches setProperty and
            // getPropertyInfo.
            case 10:
                return STATUS_ACIKLAMA;
            case 11:
                return ABRTG;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Twelve, one per case; if this number and the switches disagree, the serializer either
        // skips fields or asks for indices with no name.
        return 12;
    }

    @Override
    public void setProperty(int index, Object value) {
        // Each case stores value.toString(), so a non-String value is kept as its text and a null
        // value throws NullPointerException.
        switch (index) {
            case 0:
                SUBTY = value.toString();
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
                SPRPS = value.toString();
                break;
            case 6:
                ATEXT = value.toString();
                break;
            case 7:
                STATUS = value.toString();
                break;
            case 8:
                INFTY = value.toString();
                break;
            case 9:
                SEQNR = value.toString();
                break;
            case 10:
                STATUS_ACIKLAMA = value.toString();
                break;
            case 11:
                ABRTG = value.toString();
                break;
            // Indices outside 0–11 are silently ignored.
            default:
                break;
        }
    }

    /**
     * All twelve fields are declared as STRING_CLASS, so the serializer sends and parses every
     * value as text, numbers and dates included.
     */
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SUBTY";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BEGDA";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ENDDA";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BEGUZ";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ENDUZ";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SPRPS";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ATEXT";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "STATUS";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "INFTY";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SEQNR";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "STATUS_ACIKLAMA";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ABRTG";
                break;
            // An unknown index leaves info as the caller passed it.
            default:
                break;
        }
    }
}
