/*
 * Holds one cost or receipt entry as public fields with matching getters and setters, and
 * TravelDetailModel keeps these in its expense_list. Every field but rec_amount is a String, so
 * dates, codes and flags are kept as raw text, with no parsing or checks here.
 */
package tr.com.ixtenia.mobilik.model.cost;

import java.io.Serializable;

public class CostModel implements Serializable{
    public String tax_code;
    public String rec_curr;
    /**
     * The only numeric field; as a primitive double it defaults to 0.0, so an unset amount reads
     * as zero rather than as missing.
     */
    public double rec_amount;
    public String exp_type;
    /**
     * Plain text, so any date format is left to whoever fills and reads it.
     */
    public String rec_date;
    public String p_doc;
    public String receipt_no;
    public String reinr;
    public String shorttxt;
    /**
     * A String, not a boolean, so its meaning depends on the text callers put in it.
     */
    public String paper_receipt;
    public String descript;
    public String kisi ;
    public String exp_text;

    /**
     * Accessor pairs follow their own order, not the field order above; each one reads or writes
     * its field directly.
     */
    public String getReinr() {
        return reinr;
    }

    public void setReinr(String reinr) {
        this.reinr = reinr;
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public void setReceipt_no(String receipt_no) {
        this.receipt_no = receipt_no;
    }




    public String getP_doc() {
        return p_doc;
    }

    public void setP_doc(String p_doc) {
        this.p_doc = p_doc;
    }

    public String getExp_type() {
        return exp_type;
    }

    public void setExp_type(String exp_type) {
        this.exp_type = exp_type;
    }

    public double getRec_amount() {
        return rec_amount;
    }

    public void setRec_amount(double rec_amount) {
        this.rec_amount = rec_amount;
    }

    public String getRec_curr() {
        return rec_curr;
    }

    public void setRec_curr(String rec_curr) {
        this.rec_curr = rec_curr;
    }

    public String getTax_code() {
        return tax_code;
    }

    public void setTax_code(String tax_code) {
        this.tax_code = tax_code;
    }

    public String getRec_date() {
        return rec_date;
    }

    public void setRec_date(String rec_date) {
        this.rec_date = rec_date;
    }

    public String getShorttxt() {
        return shorttxt;
    }

    public void setShorttxt(String shorttxt) {
        this.shorttxt = shorttxt;
    }

    public String getPaper_receipt() {
        return paper_receipt;
    }

    public void setPaper_receipt(String paper_receipt) {
        this.paper_receipt = paper_receipt;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getKisi() {
        return kisi;
    }

    public void setKisi(String kisi) {
        this.kisi = kisi;
    }

    public String getExp_text() {
        return exp_text;
    }

    public void setExp_text(String exp_text) {
        this.exp_text = exp_text;
    }
}
