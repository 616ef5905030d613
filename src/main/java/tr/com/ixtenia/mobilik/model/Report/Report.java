/*
 * Carries one row as four plain strings with no logic of its own. Grouping rows by equal parent_id
 * and testing header against "X" are both left to the code that reads them.
 */
package tr.com.ixtenia.mobilik.model.Report;

/**
 * One leave report row; header "X" marks the header of its parent_id group.
 */
public class Report {

    public String parent_id;
    public String header;
    public String text;
    public String value;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
