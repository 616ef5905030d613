package tr.com.ixtenia.mobilik.model.Travel.travelDetailModel;

import java.io.Serializable;

/**
 * One choice of a travel form combo: id and its text.
 */
public class TravelDetailSpinnerModel implements Serializable {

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
