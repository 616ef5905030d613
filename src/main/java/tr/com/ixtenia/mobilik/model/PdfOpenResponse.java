package tr.com.ixtenia.mobilik.model;

import java.util.List;

import tr.com.ixtenia.mobilik.model.Login.Session;

/**
 * A travel or expense document as base64 PDF, with the renewed session.
 */
public class PdfOpenResponse {

    public String pdf_base64;
    public List<Session> session;

    public String getPdf_base64() {
        return pdf_base64;
    }

    public void setPdf_base64(String pdf_base64) {
        this.pdf_base64 = pdf_base64;
    }

    public List<Session> getSession() {
        return session;
    }

    public void setSession(List<Session> session) {
        this.session = session;
    }
}
