/*
 * ArrayList of Permit entries that adds no fields or methods.
 */
package tr.com.ixtenia.mobilik.model.Login;

import java.util.ArrayList;

public class PermitList extends ArrayList<Permit> {
}
