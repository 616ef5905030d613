/*
 * Carries one expense entry as twelve text fields and lets ksoap2 read and write it by position.
 * Plain getters and setters reach the fields directly, while the KvmSerializable methods map index
 * 0 to REINR through index 11 to KISI. getPropertyCount tells the serializer how many indices to
 * visit, and getPropertyInfo supplies each element name and string type. getProperty and
 * setProperty read or write the matching field. The three switches and the count must keep the
 * same order so that each value stays under its own element name.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * All fields are public Strings with no validation, so amounts, dates and the tax code stay in the
 * text form they were set or received with.
 */
public class TravelRecordExp implements KvmSerializable, Serializable {

    /** Yolculuk Numarası. */
    public String REINR;

    /** İşçi Harcaması Sahibi Sıra Sayısı. */
    public String RECEIPT_NO;

    /**
     * Sent and received at index 2 under the element name P_DOC, between RECEIPT_NO and EXP_TYPE.
     */
    public String P_DOC;

    /** Harcama Türü Kodu. */
    public String EXP_TYPE;

    /** Harcama Tutarı. */
    public String REC_AMOUNT;

    /** Harcama Tutarı Para Birimi. */
    public String REC_CURR;

    /** Harcama Tutarı Vergi Oranı. */
    public String TAX_CODE;

    /** Harcama Tarihi. */
    public String REC_DATE;

    /** Harcama Aciklaması. */
    public String SHORTTXT;

    /** Harcama Fişi. */
    public String PAPER_RECEIPT;

    /**Harcama Aciklamasi. */
    public String DESCRIPT;

    /** Harcama Sahibi Kişi Ismi. */
    public String KISI;

    /** Get Yolculuk Numarası. */
    public String getREINR() {
        return REINR;
    }
    /** Set Yolculuk Numarası. */
    public void setREINR(String value) {
        this.REINR = value;
    }

    /** Get İşçi Harcaması Sahibi Sıra Sayısı. */
    public String getRECEIPT_NO() {
        return RECEIPT_NO;
    }
    /** Set İşçi Harcaması Sahibi Sıra Sayısı. */
    public void setRECEIPT_NO(String value) {
        this.RECEIPT_NO = value;
    }
    /**
     * Plain accessor for P_DOC; getProperty reads the same field at index 2.
     */
    public String getP_DOC() {
        return P_DOC;
    }
    public void setP_DOC(String value) {
        this.P_DOC = value;
    }
    /** Get Harcama Türü Kodu. */
    public String getEXP_TYPE() {
        return EXP_TYPE;
    }
    /** Set Harcama Türü Kodu. */
    public void setEXP_TYPE(String value) {
        this.EXP_TYPE = value;
    }
    /** Get Harcama Tutarı. */
    public String getREC_AMOUNT() {
        return REC_AMOUNT;
    }
    /** Set Harcama Tutarı. */
    public void setREC_AMOUNT(String value) {
        this.REC_AMOUNT = value;
    }
    /** Get Harcama Tutarı Para Birimi. */
    public String getREC_CURR() {
        return REC_CURR;
    }
    /** Set Harcama Tutarı Para Birimi. */
    public void setREC_CURR(String value) {
        this.REC_CURR = value;
    }
    /** Get Harcama Tutarı Vergi Oranı. */
    public String getTAX_CODE() {
        return TAX_CODE;
    }
    /** Set Harcama Tutarı Vergi Oranı. */
    public void setTAX_CODE(String value) {
        this.TAX_CODE = value;
    }
    /** Get Harcama Tarihi. */
    public String getREC_DATE() {
        return REC_DATE;
    }
    /** Set Harcama Tarihi. */
    public void setREC_DATE(String value) {
        this.REC_DATE = value;
    }
    /** Get Harcama Aciklaması. */
    public String getSHORTTXT() {
        return SHORTTXT;
    }
    /** Set Harcama Aciklaması. */
    public void setSHORTTXT(String value) {
        this.SHORTTXT = value;
    }
    /** Get Harcama Fişi. */
    public String getPAPER_RECEIPT() {
        return PAPER_RECEIPT;
    }
    /** Set Harcama Fişi. */
    public void setPAPER_RECEIPT(String value) {
        this.PAPER_RECEIPT = value;
    }
    /** Get Harcama Aciklamasi. */
    public String getDESCRIPT() {
        return DESCRIPT;
    }
    /** Set Harcama Aciklamasi. */
    public void setDESCRIPT(String value) {
        this.DESCRIPT = value;
    }
    /** Get Harcama Sahibi Kişi Ismi. */
    public String getKISI() {
        return KISI;
    }
    /** Set Harcama Sahibi Kişi Ismi. */
    public void setKISI(String value) {
        this.KISI = value;
    }

    /**
     * Returns the field at the given position for serialization. For example, index 4 gives
     * REC_AMOUNT and index 11 gives KISI, in the same order that getPropertyInfo names them.
     */
    @Override
    public Object getProperty(int index) {
        switch(index)
        {
            case 0:
                return REINR;
            case 1:
                return RECEIPT_NO;
            case 2:
                return P_DOC;
            case 3:
                return EXP_TYPE;
            case 4:
                return REC_AMOUNT;
            case 5:
                return REC_CURR;
            case 6:
                return TAX_CODE;
            case 7:
                return REC_DATE;
            case 8:
                return SHORTTXT;
            case 9:
                return PAPER_RECEIPT;
            case 10:
                return DESCRIPT;
            case 11:
                return KISI;
        }
        // An index outside 0 to 11, such as 12, returns null instead of throwing.
        return null;
    }

    /**
     * Twelve matches the number of cases in each switch. A new field needs this number raised and
     * a case added at the same index in getProperty, getPropertyInfo and setProperty.
     */
    @Override
    public int getPropertyCount() {
        return 12;
    }

    /**
     * Fills info with the element name and string type for the index. The properties table is not
     * used, and an index outside 0 to 11 leaves info unchanged. The names equal the field names,
     * so they must match the element names of the service.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "REINR";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RECEIPT_NO";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "P_DOC";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EXP_TYPE";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "REC_AMOUNT";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "REC_CURR";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TAX_CODE";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "REC_DATE";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SHORTTXT";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PAPER_RECEIPT";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DESCRIPT";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "KISI";
                break;
        }
    }

    /**
     * Stores value.toString() into the field at the index, so any incoming object is kept as text.
     * A null value throws NullPointerException, and an unknown index is ignored.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch(index)
        {
            case 0:
                REINR = value.toString();
                break;
            case 1:
                RECEIPT_NO = value.toString();
                break;
            case 2:
                P_DOC = value.toString();
                break;
            case 3:
                EXP_TYPE = value.toString();
                break;
            case 4:
                // Index 4 writes REC_AMOUNT, so an amount is kept in whatever text form the
                // incoming object's toString produces.
                REC_AMOUNT = value.toString();
                break;
            case 5:
                REC_CURR = value.toString();
                break;
            case 6:
                TAX_CODE = value.toString();
                break;
            case 7:
                REC_DATE = value.toString();
                break;
            case 8:
                SHORTTXT = value.toString();
                break;
            case 9:
                PAPER_RECEIPT = value.toString();
                break;
            case 10:
                DESCRIPT = value.toString();
                break;
            case 11:
                // Index 11 is the last one and fills KISI, which keeps setProperty in line with
                // getPropertyCount returning 12.
                KISI = value.toString();
                break;
        }
    }

}
