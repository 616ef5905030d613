/*
 * Carries one travel request as seventeen text fields and lets ksoap2 read and write it by
 * position. Each field has a plain getter and setter, and the same values are also reached through
 * the KvmSerializable methods, which map index 0 to REINR up to index 16 to CASH. getPropertyCount
 * sets how many indices the serializer walks, and getPropertyInfo gives each index its element
 * name and string type. getProperty and setProperty read or write the field at that index. The
 * three switches and the count must keep the same order, or a value ends up under the wrong
 * element name.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Every field is a public String with no checks, so dates, times, percentages and amounts keep the
 * text they arrived with and callers must parse them themselves. Serializable lets a whole record
 * be written with Java object serialization.
 */
public class TravelRecord implements Serializable, KvmSerializable {

    /** Yolculuk Numarası. */
    public String REINR;
    /** Başlangıç Tarihi. */
    public String DATE_BEG;
    /** Başlangıç Saati. */
    public String TIME_BEG;
    /** Dönüş Tarihi. */
    public String DATE_END;
    /** Dönüş Saati. */
    public String TIME_END;
    /** Kalinan Ülke. */
    public String COUNTRY;
    /** Kalinan Yer. */
    public String LOCATION;
    /** Faaliyet türü. */
    public String ACTIVITY_TYPE;
    /** İstekte bulunma sebebi. */
    public String REQUEST_REASON;
    /** Masraf Yeri. */
    public String MASRAF_YERI;
    /** Masraf yeri açiklaması. */
    public String MASRAF_TEXT;
    /** Masraf yüzde. */
    public String MASRAF_YUZDE;
    /** PYP O.G.E. Masraf Yeri. */
    public String PYP_OGE;
    /** PYP Oge açiklamasi. */
    public String PYP_TEXT;
    /** Avans Tutari. */
    public String ADVANCE_AMOUNT;
    /** Avans Tutari Para Birimi. */
    public String ADVANCE_CURR;
    /**
     * Sent and received at index 16 under the element name CASH, the last position in every switch
     * below.
     */
    public String CASH;

    /** Get Yolculuk Numarası. */
    public String getREINR() {
        return REINR;
    }
    /** Set Yolculuk Numarası. */
    public void setREINR(String value) {
        this.REINR = value;
    }
    /** Get Başlangıç Tarihi. */
    public String getDATE_BEG() {
        return DATE_BEG;
    }
    /** Set Başlangıç Tarihi. */
    public void setDATE_BEG(String value) {
        this.DATE_BEG = value;
    }
    /** Get Başlangıç Saati. */
    public String getTIME_BEG() {
        return TIME_BEG;
    }
    /** Set Başlangıç Saati. */
    public void setTIME_BEG(String value) {
        this.TIME_BEG = value;
    }
    /** Get Dönüş Tarihi. */
    public String getDATE_END() {
        return DATE_END;
    }
    /** Set Dönüş Tarihi. */
    public void setDATE_END(String value) {
        this.DATE_END = value;
    }
    /** Get Dönüş Saati. */
    public String getTIME_END() {
        return TIME_END;
    }
    /** Set Dönüş Saati. */
    public void setTIME_END(String value) {
        this.TIME_END = value;
    }
    /** Get Kalinan Ülke. */
    public String getCOUNTRY() {
        return COUNTRY;
    }
    /** Set Kalinan Ülke. */
    public void setCOUNTRY(String value) {
        this.COUNTRY = value;
    }
    /** Get Kalinan Yer. */
    public String getLOCATION() {
        return LOCATION;
    }
    /** Set Kalinan Yer. */
    public void setLOCATION(String value) {
        this.LOCATION = value;
    }
    /** Get Faaliyet türü. */
    public String getACTIVITY_TYPE() {
        return ACTIVITY_TYPE;
    }
    /** Set Faaliyet türü. */
    public void setACTIVITY_TYPE(String value) {
        this.ACTIVITY_TYPE = value;
    }
    /** Get İstekte bulunma sebebi. */
    public String getREQUEST_REASON() {
        return REQUEST_REASON;
    }
    /** Set İstekte bulunma sebebi. */
    public void setREQUEST_REASON(String value) {
        this.REQUEST_REASON = value;
    }
    /** Get Masraf Yeri. */
    public String getMASRAF_YERI() {
        return MASRAF_YERI;
    }
    /** Set Masraf Yeri. */
    public void setMASRAF_YERI(String value) {
        this.MASRAF_YERI = value;
    }
    /** Get Masraf yeri açiklaması. */
    public String getMASRAF_TEXT() {
        return MASRAF_TEXT;
    }
    /** Set Masraf yeri açiklaması. */
    public void setMASRAF_TEXT(String value) {
        this.MASRAF_TEXT = value;
    }
    /** Get Masraf yüzde. */
    public String getMASRAF_YUZDE() {
        return MASRAF_YUZDE;
    }
    /** Set Masraf yüzde. */
    public void setMASRAF_YUZDE(String value) {
        this.MASRAF_YUZDE = value;
    }
    /** Get PYP O.G.E. Masraf Yeri. */
    public String getPYP_OGE() {
        return PYP_OGE;
    }
    /** Set PYP O.G.E. Masraf Yeri. */
    public void setPYP_OGE(String value) {
        this.PYP_OGE = value;
    }
    /** Get Pyp Oge açiklamasi. */
    public String getPYP_TEXT() {
        return PYP_TEXT;
    }
    /** Set Pyp Oge açiklamasi. */
    public void setPYP_TEXT(String value) {
        this.PYP_TEXT = value;
    }
    /** Get Avans Tutari. */
    public String getADVANCE_AMOUNT() {
        return ADVANCE_AMOUNT;
    }
    /** Set Avans Tutari. */
    public void setADVANCE_AMOUNT(String value) {
        this.ADVANCE_AMOUNT = value;
    }
    /** Get Avans Tutari Para Birimi. */
    public String getADVANCE_CURR() {
        return ADVANCE_CURR;
    }
    /** Set Avans Tutari Para Birimi. */
    public void setADVANCE_CURR(String value) {
        this.ADVANCE_CURR = value;
    }
    /**
     * Plain accessor for CASH, the same field that getProperty returns at index 16.
     */
    public String getCASH() {
        return CASH;
    }
    public void setCASH(String value) {
        this.CASH = value;
    }

    /**
     * Returns the field stored at the given position so ksoap2 can read the values in order while
     * it builds a request. Index 0 is REINR and index 14 is ADVANCE_AMOUNT, matching the names
     * that getPropertyInfo gives those positions.
     */
    @Override
    public Object getProperty(int index) {
        switch(index)
        {
            case 0:
                return REINR;
            case 1:
                return DATE_BEG;
            case 2:
                return TIME_BEG;
            case 3:
                return DATE_END;
            case 4:
                return TIME_END;
            case 5:
                return COUNTRY;
            case 6:
                return LOCATION;
            case 7:
                return ACTIVITY_TYPE;
            case 8:
                return REQUEST_REASON;
            case 9:
                return MASRAF_YERI;
            case 10:
                return MASRAF_TEXT;
            case 11:
                return MASRAF_YUZDE;
            case 12:
                return PYP_OGE;
            case 13:
                return PYP_TEXT;
            case 14:
                return ADVANCE_AMOUNT;
            case 15:
                return ADVANCE_CURR;
            case 16:
                return CASH;
        }
        // Any index outside 0 to 16, such as -1 or 17, falls through the switch and yields null
        // instead of an exception.
        return null;
    }

    /**
     * The count equals the seventeen cases in each switch. The serializer asks for indices 0
     * through count minus one, so adding a field means raising this number and adding a case at
     * the same position in all three switches.
     */
    @Override
    public int getPropertyCount() {
        return 17;
    }

    /**
     * Describes the element at a given index by writing its name and type into info; the
     * properties table is never read. The names repeat the field names exactly, so they must match
     * the element names the service uses. An index outside 0 to 16 leaves info as the caller
     * passed it.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index)
        {
            case 0:
                // STRING_CLASS marks each value as plain text, which fits the String fields even
                // when they hold numbers such as an amount or a percentage.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "REINR";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DATE_BEG";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TIME_BEG";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DATE_END";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TIME_END";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "COUNTRY";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LOCATION";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ACTIVITY_TYPE";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "REQUEST_REASON";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MASRAF_YERI";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MASRAF_TEXT";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MASRAF_YUZDE";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PYP_OGE";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PYP_TEXT";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ADVANCE_AMOUNT";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ADVANCE_CURR";
                break;
            // The last index; it must stay 16 to agree with getPropertyCount returning 17.
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CASH";
                break;
        }
    }

    /**
     * Stores an incoming value at the given position by taking value.toString(), so whatever
     * object the deserializer hands over is kept in its text form. A null value throws
     * NullPointerException in every case, and an index outside 0 to 16 is ignored without error.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch(index)
        {
            case 0:
                // Index 0 fills REINR, the same position that getProperty reads and that
                // getPropertyInfo names REINR, so a value read back from a response lands in the
                // field it was sent from.
                REINR = value.toString();
                break;
            case 1:
                DATE_BEG = value.toString();
                break;
            case 2:
                TIME_BEG = value.toString();
                break;
            case 3:
                DATE_END = value.toString();
                break;
            case 4:
                TIME_END = value.toString();
                break;
            case 5:
                COUNTRY = value.toString();
                break;
            case 6:
                LOCATION = value.toString();
                break;
            case 7:
                ACTIVITY_TYPE = value.toString();
                break;
            case 8:
                REQUEST_REASON = value.toString();
                break;
            case 9:
                MASRAF_YERI = value.toString();
                break;
            case 10:
                MASRAF_TEXT = value.toString();
                break;
            case 11:
                MASRAF_YUZDE = value.toString();
                break;
            case 12:
                PYP_OGE = value.toString();
                break;
            case 13:
                PYP_TEXT = value.toString();
                break;
            case 14:
                ADVANCE_AMOUNT = value.toString();
                break;
            case 15:
                ADVANCE_CURR = value.toString();
                break;
            case 16:
                // Writes CASH at index 16, the same position getProperty reads it from.
                CASH = value.toString();
                break;
        }
    }

}
