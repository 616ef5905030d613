/*
 * Holds an id and its display text as two strings, with plain accessors that neither trim nor
 * check them.
 */
package tr.com.ixtenia.mobilik.model.Travel;

/**
 * One expense type: id and its text.
 */
public class ExpenseResponseModel {

    public String id;
    public String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
