/*
 * Holds five string fields for one detail-screen field. enable and visible are kept as text rather
 * than booleans, so whatever flag string the sender uses passes through unchanged, and the reader
 * must compare it.
 */
package tr.com.ixtenia.mobilik.model.PDKS;

/**
 * One field of the forgotten-card detail screen.
 */
public class PDKSDetailModel {

    public String text;
    public String value;
    /**
     * Free text: nothing here restricts it to a fixed set of kinds.
     */
    public String input_type;
    public String enable;
    public String visible;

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

    public String getInput_type() {
        return input_type;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
