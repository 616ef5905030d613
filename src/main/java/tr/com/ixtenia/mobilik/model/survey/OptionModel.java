package tr.com.ixtenia.mobilik.model.survey;

/**
 * One option of a question; selected is true while the user has it ticked.
 */
public class OptionModel {

	public long id;
	public String text;
	public boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
