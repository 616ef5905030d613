/*
 * ArrayList of GeneralParameters that adds no fields or methods.
 */
package tr.com.ixtenia.mobilik.model.Login;

import java.util.ArrayList;

public class GeneralParametersList extends ArrayList<GeneralParameters>{
}
