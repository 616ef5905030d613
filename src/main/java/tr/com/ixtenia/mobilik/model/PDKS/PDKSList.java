/*
 * Typed ArrayList of PDKS items, with no behaviour of its own.
 */
package tr.com.ixtenia.mobilik.model.PDKS;

import java.util.ArrayList;

public class PDKSList extends ArrayList<PDKS> {
}
