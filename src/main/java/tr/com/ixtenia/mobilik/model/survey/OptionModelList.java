/*
 * Concrete ArrayList of OptionModel items, adding no members beyond ArrayList.
 */
package tr.com.ixtenia.mobilik.model.survey;

import java.util.ArrayList;

public class OptionModelList extends ArrayList<OptionModel> {
}
