/*
 * Typed ArrayList of PDKSDetailModel items, with no behaviour of its own.
 */
package tr.com.ixtenia.mobilik.model.PDKS;

import java.util.ArrayList;

public class PDKSDetailModelList extends ArrayList<PDKSDetailModel> {
}
