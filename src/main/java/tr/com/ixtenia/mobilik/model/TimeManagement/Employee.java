/*
 * Carries one time record as ten public strings with plain accessors. Every value is kept exactly
 * as given, with no parsing, defaulting or validation, so comparing or formatting it is up to the
 * caller.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

import java.io.Serializable;

/**
 * One time record (leave or excuse) of the employee. Serializable so it can travel in an Intent
 * extra.
 */
public class Employee implements Serializable {

    /**
     * No serialVersionUID is declared, so changing the field list alters the computed one, and an
     * instance written under the older class shape then fails to deserialize. Because all fields
     * are Strings, default serialization covers the object without custom code.
     */
    public String subty;
    public String begda;
    public String endda;
    public String beguz;
    public String enduz;
    public String sprps;
    public String atext;
    public String status;
    public String infty;
    /**
     * Unset fields stay null after deserialization as well.
     */
    public String status_aciklama;

    public String getSubty() {
        return subty;
    }

    public void setSubty(String subty) {
        this.subty = subty;
    }

    public String getBegda() {
        return begda;
    }

    public void setBegda(String begda) {
        this.begda = begda;
    }

    public String getEndda() {
        return endda;
    }

    public void setEndda(String endda) {
        this.endda = endda;
    }

    public String getBeguz() {
        return beguz;
    }

    public void setBeguz(String beguz) {
        this.beguz = beguz;
    }

    public String getEnduz() {
        return enduz;
    }

    public void setEnduz(String enduz) {
        this.enduz = enduz;
    }

    public String getSprps() {
        return sprps;
    }

    public void setSprps(String sprps) {
        this.sprps = sprps;
    }

    public String getAtext() {
        return atext;
    }

    public void setAtext(String atext) {
        this.atext = atext;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfty() {
        return infty;
    }

    public void setInfty(String infty) {
        this.infty = infty;
    }

    public String getStatus_aciklama() {
        return status_aciklama;
    }

    public void setStatus_aciklama(String status_aciklama) {
        this.status_aciklama = status_aciklama;
    }
}
