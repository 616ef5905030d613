/*
 * Repeats the seven string fields of TimeDetail but implements Serializable, so a whole form
 * description can travel between screens. The flags enable, visible and required stay plain text,
 * so callers decide which string counts as set.
 */
package tr.com.ixtenia.mobilik.model.Travel.travelDetailModel;

import java.io.Serializable;

/**
 * One field of the travel and expense forms. target names the TravelRecordTab or TravelRecordExp
 * field it fills.
 */
public class TravelDetailTableDetailModel implements Serializable {

    /**
     * No serialVersionUID is declared; adding or removing a field here changes the computed one
     * and breaks deserializing instances written before.
     */
    public String text;
    public String value;
    public String input_type;
    public String enable;
    public String visible;
    public String required;
    /**
     * Held as text, so a target that names no field is not caught here.
     */
    public String target;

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

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
