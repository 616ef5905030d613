/*
 * Carries the four string values of a limit check request and exposes them to ksoap2 through
 * KvmSerializable; Serializable lets it travel as an Intent extra. getProperty, setProperty and
 * getPropertyInfo all use the same order: index 0 is REINR, 1 EXP_TYPE, 2 REC_CURR and 3
 * REC_AMOUNT. getPropertyCount reports 4 to match.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LimitCheckModel implements Serializable, KvmSerializable{
    public String REINR,EXP_TYPE,REC_CURR,REC_AMOUNT;

    public String getREINR() {
        return REINR;
    }

    public void setREINR(String REINR) {
        this.REINR = REINR;
    }

    public String getEXP_TYPE() {
        return EXP_TYPE;
    }

    public void setEXP_TYPE(String EXP_TYPE) {
        this.EXP_TYPE = EXP_TYPE;
    }

    public String getREC_CURR() {
        return REC_CURR;
    }

    public void setREC_CURR(String REC_CURR) {
        this.REC_CURR = REC_CURR;
    }

    public String getREC_AMOUNT() {
        return REC_AMOUNT;
    }

    public void setREC_AMOUNT(String REC_AMOUNT) {
        this.REC_AMOUNT = REC_AMOUNT;
    }

    @Override
    public Object getProperty(int i) {
        switch (i){
            case 0:
                return REINR;
            case 1:
                return EXP_TYPE;
            case 2:
                return REC_CURR;
            case 3:
                return REC_AMOUNT;
        }
        return null;
    }

    @Override
    public void setProperty(int i, Object object) {
        switch (i){
            case 0:
                REINR=object.toString();
                break;
            case 1:
                EXP_TYPE=object.toString();
                break;
            case 2:
                REC_CURR=object.toString();
                break;
            case 3:
                REC_AMOUNT=object.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i){
            case 0:
                propertyInfo.type=PropertyInfo.STRING_CLASS;
                propertyInfo.name="REINR";
                break;
            case 1:
                propertyInfo.type=PropertyInfo.STRING_CLASS;
                propertyInfo.name="EXP_TYPE";
                break;
            case 2:
                propertyInfo.type=PropertyInfo.STRING_CLASS;
                propertyInfo.name="REC_CURR";
                break;
            case 3:
                propertyInfo.type=PropertyInfo.STRING_CLASS;
                propertyInfo.name="REC_AMOUNT";
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the three switch methods. Adding a field means raising
        // this count and extending each switch at the same index.
        return 4;
    }
}
