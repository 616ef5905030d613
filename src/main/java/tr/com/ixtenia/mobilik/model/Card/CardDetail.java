/*
 * A class with no fields whose constructor only creates a SessionList.
 */
package tr.com.ixtenia.mobilik.model.Card;

import tr.com.ixtenia.mobilik.model.Login.SessionList;

public class CardDetail {
    public CardDetail() {
        new SessionList();
    }
}
