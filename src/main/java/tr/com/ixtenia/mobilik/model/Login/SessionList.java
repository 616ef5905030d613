/*
 * ArrayList of Session; Register and CardOperation read only its first element.
 */
package tr.com.ixtenia.mobilik.model.Login;

import java.util.ArrayList;

public class SessionList extends ArrayList<Session>
{}
