/*
 * Typed ArrayList of Excuse items, with no behaviour of its own.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

import java.util.ArrayList;

public class ExcuseList extends ArrayList<Excuse> {
}
