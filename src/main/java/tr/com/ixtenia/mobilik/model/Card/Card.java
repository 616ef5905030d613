/*
 * Serializable data holder for one Card entry: nine public String fields, each with a getter and
 * setter that store and return the value unchanged, with no checks or conversion.
 */
package tr.com.ixtenia.mobilik.model.Card;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the JVM derives one from the class shape, so adding, removing
 * or renaming fields makes previously serialized copies unreadable.
 */
public class Card implements Serializable {

    /**
     * Date and time are kept as separate Strings in whatever form the caller supplies; nothing
     * here parses or validates them.
     */
    public String   ldate;
    public String   ltime;
    public String   satza;
    public String   uzaktan;
    public String   subty;
    public String   aciklama;
    public String   satza_text;
    public String   koordinat_e,koordinat_b;

    public String getUzaktan() {
        return uzaktan;
    }

    public void setUzaktan(String uzaktan) {
        this.uzaktan = uzaktan;
    }

    public String getSubty() {
        return subty;
    }

    public void setSubty(String subty) {
        this.subty = subty;
    }


    public String getSatza() {
        return satza;
    }

    public void setSatza(String satza) {
        this.satza = satza;
    }

    public String getSatza_text() {
        return satza_text;
    }

    public void setSatza_text(String satza_text) {
        this.satza_text = satza_text;
    }

    public String getLdate() {
        return ldate;
    }

    public void setLdate(String ldate) {
        this.ldate = ldate;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getKoordinat_e() {
        return koordinat_e;
    }

    public void setKoordinat_e(String koordinat_e) {
        this.koordinat_e = koordinat_e;
    }

    public String getKoordinat_b() {
        return koordinat_b;
    }

    public void setKoordinat_b(String koordinat_b) {
        this.koordinat_b = koordinat_b;
    }
}
