/*
 * Concrete ArrayList of TravelDetailTableDetailModel, the declared type of
 * TravelDetailModel.table_detail.
 */
package tr.com.ixtenia.mobilik.model.Travel.travelDetailModel;

import java.util.ArrayList;

public class TravelDetailTableDetailModelList extends ArrayList<TravelDetailTableDetailModel> {
}
