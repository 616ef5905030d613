/*
 * A plain ArrayList of TimeDetail entries, adding no behavior of its own.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

import java.util.ArrayList;

public class TimeDetailList extends ArrayList<TimeDetail> {
}
