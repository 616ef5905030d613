/*
 * Typed ArrayList of Report items, with no behaviour of its own.
 */
package tr.com.ixtenia.mobilik.model.Report;

import java.util.ArrayList;

public class ReportList extends ArrayList<Report> {
}
