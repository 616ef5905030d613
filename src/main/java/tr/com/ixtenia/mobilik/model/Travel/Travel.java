/*
 * Holds one travel entry as four public string values with accessors. Serializable lets it be sent
 * whole as the EXTRA_TRAVEL Intent extra in TravelDetail.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import java.io.Serializable;

public class Travel implements Serializable {
    /**
     * All four values are plain strings; date_beg is stored unparsed.
     */
    public String reinr, date_beg, statu_txt, location;

    public String getReinr() {
        return reinr;
    }

    public void setReinr(String reinr) {
        this.reinr = reinr;
    }

    public String getDate_beg() {
        return date_beg;
    }

    public void setDate_beg(String date_beg) {
        this.date_beg = date_beg;
    }

    public String getStatu_txt() {
        return statu_txt;
    }

    public void setStatu_txt(String statu_txt) {
        this.statu_txt = statu_txt;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
