/*
 * Concrete list type that SurveyRestService fills from the data.questions JSON array through
 * Jackson's ObjectMapper.
 */
package tr.com.ixtenia.mobilik.model.survey;

import java.util.ArrayList;

public class QuestionModelList extends ArrayList<QuestionModel> {

}
