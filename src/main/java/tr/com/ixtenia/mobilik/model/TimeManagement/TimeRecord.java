/*
 * Holds a record of nine public string values, each with a getter and setter. Values such as
 * VISIBLE, ENABLE and REQUIRED are kept as raw strings, and nothing here parses or checks them.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

public class TimeRecord {
    /**
     * The fields are public, so a value can change without going through its setter, and any of
     * them can be null.
     */
    public String SEQNR,TEXT,VALUE,VISIBLE,ENABLE,REQUIRED,DATASOURCED,INPUT_TYPE,COMPONENT;

    public String getSEQNR() {
        return SEQNR;
    }

    public void setSEQNR(String SEQNR) {
        this.SEQNR = SEQNR;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public String getVISIBLE() {
        return VISIBLE;
    }

    public void setVISIBLE(String VISIBLE) {
        this.VISIBLE = VISIBLE;
    }

    public String getENABLE() {
        return ENABLE;
    }

    public void setENABLE(String ENABLE) {
        this.ENABLE = ENABLE;
    }

    public String getREQUIRED() {
        return REQUIRED;
    }

    public void setREQUIRED(String REQUIRED) {
        this.REQUIRED = REQUIRED;
    }

    public String getDATASOURCED() {
        return DATASOURCED;
    }

    public void setDATASOURCED(String DATASOURCED) {
        this.DATASOURCED = DATASOURCED;
    }

    public String getINPUT_TYPE() {
        return INPUT_TYPE;
    }

    public void setINPUT_TYPE(String INPUT_TYPE) {
        this.INPUT_TYPE = INPUT_TYPE;
    }

    public String getCOMPONENT() {
        return COMPONENT;
    }

    public void setCOMPONENT(String COMPONENT) {
        this.COMPONENT = COMPONENT;
    }
}
