package tr.com.ixtenia.mobilik.model.Login;

/**
 * A named parameter sent by the server, e.g. SESSION_PAYROLL.
 */
public class GeneralParameters {

    public String id;
    public String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
