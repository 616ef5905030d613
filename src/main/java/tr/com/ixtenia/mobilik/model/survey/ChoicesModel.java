/*
 * Pairs a question id with an option id as primitive longs, so an unset id reads 0, never null;
 * the no-argument constructor leaves both at 0.
 */
package tr.com.ixtenia.mobilik.model.survey;

/**
 * One answer: the option chosen for a question.
 */
public class ChoicesModel {

	public long questionId;
	public long optionId;

	public ChoicesModel() {
	}

	public ChoicesModel(long questionId, long optionId) {
		this.questionId = questionId;
		this.optionId = optionId;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public long getOptionId() {
		return optionId;
	}

	public void setOptionId(long optionId) {
		this.optionId = optionId;
	}

}
