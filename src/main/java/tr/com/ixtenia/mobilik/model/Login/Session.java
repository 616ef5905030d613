/*
 * Holds three String session values, which Register and CardOperation read from the first Session
 * in the application's Register. Setters store their argument unchanged, so a null stays null and
 * is later sent as a null extra.
 */
package tr.com.ixtenia.mobilik.model.Login;

public class Session  {

    public String   session_app;
    public String   session_payroll;
    public String   mobileid;


    public String getMobileid() {
        return mobileid;
    }

    public void setMobileid(String mobileid) {
        this.mobileid = mobileid;
    }

    public String getSession_app() {
        return session_app;
    }

    public void setSession_app(String sessionid) {
        this.session_app = sessionid;
    }

    public String getSession_payroll() {
        return session_payroll;
    }

    public void setSession_payroll(String session_payroll) {
        this.session_payroll = session_payroll;
    }

}
