/*
 * Data holder for one Payroll entry: eight public String fields, each with a getter and setter
 * that pass the value through unchanged.
 */
package tr.com.ixtenia.mobilik.model.Login;

public class Payroll  {

    /**
     * All eight values are Strings, including seqnr and parent_id, so ordering them as text puts
     * "10" before "9" unless callers parse them first.
     */
    public String   seqnr;
    public String   lbl_num;
    public String   lbl_text;
    public String   lbl_value;
    public String   font;
    public String   header;
    public String   area_on;
    public String   parent_id;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSeqnr() {
        return seqnr;
    }

    public void setSeqnr(String seqnr) {
        this.seqnr = seqnr;
    }


    public String getLbl_num() {
        return lbl_num;
    }

    public void setLbl_num(String lbl_num) {
        this.lbl_num = lbl_num;
    }

    public String getLbl_text() {
        return lbl_text;
    }

    public void setLbl_text(String lbl_text) {
        this.lbl_text = lbl_text;
    }

    public String getLbl_value() {
        return lbl_value;
    }

    /**
     * The parameter is named lbl_val, but the value lands in lbl_value just as in the other
     * setters.
     */
    public void setLbl_value(String lbl_val) {
        this.lbl_value = lbl_val;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }
    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getArea_on() {
        return area_on;
    }

    public void setArea_on(String area_on) {
        this.area_on = area_on;
    }


}
