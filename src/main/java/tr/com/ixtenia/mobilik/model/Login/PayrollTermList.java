/*
 * ArrayList of PayrollTerm entries that adds no fields or methods.
 */
package tr.com.ixtenia.mobilik.model.Login;

import java.util.ArrayList;

public class PayrollTermList extends ArrayList<PayrollTerm>{
}
