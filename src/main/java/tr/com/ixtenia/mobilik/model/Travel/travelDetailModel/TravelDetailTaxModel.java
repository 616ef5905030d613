/*
 * Holds two strings, mwskz and text1, as public Serializable fields with direct getters and
 * setters; both stay null until set.
 */
package tr.com.ixtenia.mobilik.model.Travel.travelDetailModel;

import java.io.Serializable;

public class TravelDetailTaxModel implements Serializable{
    public String mwskz;

    public String text1;

    public String getMwskz() {
        return mwskz;
    }

    public void setMwskz(String mwskz) {
        this.mwskz = mwskz;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }
}
