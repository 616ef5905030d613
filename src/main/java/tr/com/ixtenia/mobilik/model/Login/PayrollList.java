/*
 * ArrayList of Payroll entries that adds no fields or methods.
 */
package tr.com.ixtenia.mobilik.model.Login;

import java.util.ArrayList;

public class PayrollList extends ArrayList<Payroll>{
}
