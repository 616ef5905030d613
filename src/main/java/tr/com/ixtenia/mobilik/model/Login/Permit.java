/*
 * Data holder for one Permit: twelve public String fields with upper-case names, each with a
 * getter and setter that pass the value through unchanged.
 */
package tr.com.ixtenia.mobilik.model.Login;

/**
 * Every field is public, so it can be written directly as well as through its setter, and the
 * setters add no checks.
 */
public class Permit {
	public String SUBT; //izin türü
	/**
	 * Dates and times stay as raw Strings; compared as text they order by characters rather than
	 * by calendar, so callers parse them before any date logic.
	 */
	public String BEGDA ;//izin baslangıc tarihi
	public String ENDDA;//izin bitiş tarihi
	public String BEGUZ ;//izin baslangıc saati
	public String ENDDUZ ;
	public String S;
	public String ATEXT;
	public String STATUS;//durum
	public String INFT;
	public String SEQ;
    public String STATUS_ACIKLAMA;
    public String ABRTG;

    public String getSUBT() {    //"izin türü"
        return SUBT;
    }
    public void setSUBT(String value) {
        this.SUBT = value;
    }
    public String getBEGDA() {//izin baslangıc tarihi
        return BEGDA;
    }
    public void setBEGDA(String value) {
        this.BEGDA = value;
    }
    public String getENDDA() {//izin bitiş tarihi
        return ENDDA;
    }
    public void setENDDA(String value) {
        this.ENDDA = value;
    }
    public String getBEGUZ() {//izin baslangıc saati
        return BEGUZ;
    }

    public void setBEGUZ(String value) {
        this.BEGUZ = value;
    }
    /**
     * Accessor names copy the field spelling exactly, for example getENDDUZ and
     * getSTATUS_ACIKLAMA, so any lookup by name must use that same spelling.
     */
    public String getENDDUZ() {// Izin Bitiş Saati
        return ENDDUZ;
    }

    public void setENDDUZ(String value) {
        this.ENDDUZ = value;
    }

    public String getS() {//Izin Günü
        return S;
    }

    public void setS(String value) {
        this.S = value;
    }



    public String getATEXT() {//izin Ad
        return ATEXT;
    }

    public void setATEXT(String value) {
        this.ATEXT = value;
    }
    public String getSTATUS() {//Durum
        return STATUS;
    }
    public void setSTATUS(String value) {
        this.STATUS = value;
    }

    public String getINFT() {
        return INFT;
    }
    public void setINFT(String value) {
        this.INFT = value;
    }

    public String getSEQ() {
        return SEQ;
    }

    public void setSEQ(String value) {
        this.SEQ = value;
    }

    public String getSTATUS_ACIKLAMA() {
        return STATUS_ACIKLAMA;
    }

    public void setSTATUS_ACIKLAMA(String value) {
        this.STATUS_ACIKLAMA = value;
    }

    public String getABRTG() {
        return ABRTG;
    }

    public void setABRTG(String value) {
        this.ABRTG = value;
    }
}
