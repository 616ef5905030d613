/*
 * Holds two strings, kostl and mctxt, as public Serializable fields whose getters and setters read
 * and write them directly, with no checks.
 */
package tr.com.ixtenia.mobilik.model.Travel.travelDetailModel;

import java.io.Serializable;

public class TravelDetailMyerModel implements Serializable{
    public String kostl;

    public String mctxt;

    public String getKostl() {
        return kostl;
    }

    public void setKostl(String kostl) {
        this.kostl = kostl;
    }

    public String getMctxt() {
        return mctxt;
    }

    public void setMctxt(String mctxt) {
        this.mctxt = mctxt;
    }


}
