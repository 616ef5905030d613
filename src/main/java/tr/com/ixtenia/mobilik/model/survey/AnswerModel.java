/*
 * Bundles a hash, a survey id and a ChoicesModelList; unlike BsNoModel, it does not implement
 * Serializable.
 */
package tr.com.ixtenia.mobilik.model.survey;

public class AnswerModel {


	public String hash;
	public int surveyId;
	public ChoicesModelList choices;

	/**
	 * Leaves hash and choices null and surveyId at 0 until they are set.
	 */
	public AnswerModel() {
	}

	/**
	 * Stores the given list reference itself, not a copy.
	 */
	public AnswerModel(String hash, int surveyId, ChoicesModelList choices) {
		super();
		this.hash = hash;
		this.surveyId = surveyId;
		this.choices = choices;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public int getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(int surveyId) {
		this.surveyId = surveyId;
	}

	public ChoicesModelList getChoices() {
		return choices;
	}

	public void setChoices(ChoicesModelList choices) {
		this.choices = choices;
	}



}
