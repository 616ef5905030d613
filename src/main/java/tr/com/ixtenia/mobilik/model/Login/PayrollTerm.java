/*
 * Data holder for one PayrollTerm: five public String fields with pass-through getters and setters
 * and no validation.
 */
package tr.com.ixtenia.mobilik.model.Login;

public class PayrollTerm {
    /**
     * year is kept as a String like the rest, so arithmetic or numeric ordering on it needs
     * explicit parsing by the caller.
     */
    public String   year;
    public String   fpper;
    public String   fpper_text;
    public String   srtza;
    public String   srtza_text;


    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getFpper() {
        return fpper;
    }

    public void setFpper(String fpper) {
        this.fpper = fpper;
    }

    public String getFpper_text() {
        return fpper_text;
    }

    public void setFpper_text(String fpper_text) {
        this.fpper_text = fpper_text;
    }

    public String getSrtza() {
        return srtza;
    }

    public void setSrtza(String srtza) {
        this.srtza = srtza;
    }

    public String getSrtza_text() {
        return srtza_text;
    }

    public void setSrtza_text(String srtza_text) {
        this.srtza_text = srtza_text;
    }
}
