/*
 * Plain holder of three public String fields, with a getter and setter for each that read or write
 * the field directly.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

public class Excuse {
    public String sprsl;
    public String faprs;
    public String faprstx;

    public Excuse() {
    }

    public String getSprsl() {
        return sprsl;
    }

    public void setSprsl(String sprsl) {
        this.sprsl = sprsl;
    }

    public String getFaprs() {
        return faprs;
    }

    public void setFaprs(String faprs) {
        this.faprs = faprs;
    }

    public String getFaprstx() {
        return faprstx;
    }

    public void setFaprstx(String faprstx) {
        this.faprstx = faprstx;
    }
}
