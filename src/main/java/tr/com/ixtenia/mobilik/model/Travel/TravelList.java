/*
 * A plain ArrayList of Travel entries with no behavior of its own.
 */
package tr.com.ixtenia.mobilik.model.Travel;

import java.util.ArrayList;

public class TravelList extends ArrayList<Travel> {
}
