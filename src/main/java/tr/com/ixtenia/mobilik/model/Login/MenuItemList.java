/*
 * ArrayList of MenuItem entries that adds no fields or methods.
 */
package tr.com.ixtenia.mobilik.model.Login;

import java.util.ArrayList;

public class MenuItemList extends ArrayList<MenuItem>{
}
