/*
 * Holds a question's ids, text and OptionModelList. The ids are primitive longs defaulting to 0,
 * while options stays null until it is set, so reading it earlier returns null.
 */
package tr.com.ixtenia.mobilik.model.survey;

/**
 * One survey question with its options.
 */
public class QuestionModel {

	public long id;
	public long surveyId;
	public String text;
	public OptionModelList options;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(long surveyId) {
		this.surveyId = surveyId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public OptionModelList getOptions() {
		return options;
	}

	public void setOptions(OptionModelList options) {
		this.options = options;
	}

}
