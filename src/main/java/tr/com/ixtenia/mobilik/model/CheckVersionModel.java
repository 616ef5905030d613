package tr.com.ixtenia.mobilik.model;

import java.io.Serializable;

/**
 * This class serves as a model for Checking the current version .
 */
public class CheckVersionModel implements Serializable {
    /**
     * Serializable holder for a single surum value.
     */
    public String surum;

    public String getSurum() {
        return surum;
    }

    public void setSurum(String surum) {
        this.surum = surum;
    }

}
