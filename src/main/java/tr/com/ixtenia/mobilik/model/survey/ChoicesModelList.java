/*
 * Concrete ArrayList of ChoicesModel, used as the choices type in AnswerModel.
 */
package tr.com.ixtenia.mobilik.model.survey;

import java.util.ArrayList;

public class ChoicesModelList extends ArrayList<ChoicesModel> {
}
