/*
 * Subclasses TimeRecord with nothing added, so it is one record, not a collection.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

public class TimeRecordList extends TimeRecord {
}
