/*
 * Carries ten public string fields, each with a matching getter and setter. The accessors add no
 * conversion, defaulting or validation, so every value stays as the raw text it was given, and an
 * unset field reads as null.
 */
package tr.com.ixtenia.mobilik.model.PDKS;

import java.io.Serializable;

/**
 * One forgotten-card entry, the JSON twin of PDKSRecord. Serializable so it can travel in an
 * Intent extra.
 */
public class PDKS implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding,
     * removing or retyping any of these fields changes it, and an instance serialized before the
     * change no longer deserializes. Because every field is a String, default serialization covers
     * the whole object.
     */
    public String pdsnr;
    public String satza;
    public String satza_text;
    public String ldate;
    public String ltime;
    public String sprps;
    public String status;
    public String status_text;
    public String status_aciklama;
    public String reason;

    public String getPdsnr() {
        return pdsnr;
    }

    public void setPdsnr(String pdsnr) {
        this.pdsnr = pdsnr;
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

    public String getSprps() {
        return sprps;
    }

    public void setSprps(String sprps) {
        this.sprps = sprps;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_aciklama() {
        return status_aciklama;
    }

    public void setStatus_aciklama(String status_aciklama) {
        this.status_aciklama = status_aciklama;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
