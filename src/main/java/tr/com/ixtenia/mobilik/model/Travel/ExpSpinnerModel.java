package tr.com.ixtenia.mobilik.model.Travel;

/**
 * One entry of the expense type spinner, which shows toString().
 */
public class ExpSpinnerModel {

    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
