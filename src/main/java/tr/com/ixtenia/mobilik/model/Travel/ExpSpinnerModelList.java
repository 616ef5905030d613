/*
 * A plain ArrayList of ExpSpinnerModel items with no behavior of its own.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import java.util.ArrayList;

public class ExpSpinnerModelList extends ArrayList<ExpSpinnerModel> {
}
