/*
 * Gives a concrete, named ArrayList of ExpenseResponseModel items and adds no members of its own.
 */
package tr.com.ixtenia.mobilik.model.Travel.travelDetailModel;

import java.util.ArrayList;

import tr.com.ixtenia.mobilik.model.Travel.ExpenseResponseModel;

public class ExpenseResponseModelList extends ArrayList<ExpenseResponseModel> {
}
