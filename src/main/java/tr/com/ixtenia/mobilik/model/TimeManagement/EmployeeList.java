/*
 * Typed ArrayList of Employee items, with no behaviour of its own.
 */
package tr.com.ixtenia.mobilik.model.TimeManagement;

import java.util.ArrayList;

public class EmployeeList extends ArrayList<Employee> {
}
