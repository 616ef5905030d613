/*
 * Holds two public string fields with plain getters and setters; each getter returns just what was
 * last set, or null before any set.
 */
package tr.com.ixtenia.mobilik.model.Login;

/**
 * The logged-in person: name and company.
 */
public class PersonelInfo {

    public String ename;
    public String bukrs;

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getBukrs() {
        return bukrs;
    }

    public void setBukrs(String bukrs) {
        this.bukrs = bukrs;
    }
}
