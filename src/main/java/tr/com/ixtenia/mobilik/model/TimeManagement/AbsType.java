/*
 * Plain holder of five public String fields, each with a getter and a setter that read or write
 * that field directly, with no checks or conversion. Because the fields are public, code using the
 * accessors and code using the fields see the same values.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

public class AbsType {
    public String awart;
    public String art01;
    public String atext;
    public String aciklama1;
    public String aciklama2;

    public String getAwart() {
        return awart;
    }

    public void setAwart(String awart) {
        this.awart = awart;
    }

    public String getArt01() {
        return art01;
    }

    public void setArt01(String art01) {
        this.art01 = art01;
    }

    public String getAtext() {
        return atext;
    }

    public void setAtext(String atext) {
        this.atext = atext;
    }

    public String getAciklama1() {
        return aciklama1;
    }

    public void setAciklama1(String aciklama1) {
        this.aciklama1 = aciklama1;
    }

    public String getAciklama2() {
        return aciklama2;
    }

    public void setAciklama2(String aciklama2) {
        this.aciklama2 = aciklama2;
    }
}
