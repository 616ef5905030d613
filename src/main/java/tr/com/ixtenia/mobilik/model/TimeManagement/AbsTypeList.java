/*
 * Typed ArrayList of AbsType items, with no behaviour of its own.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

import java.util.ArrayList;

public class AbsTypeList extends ArrayList<AbsType> {
}
