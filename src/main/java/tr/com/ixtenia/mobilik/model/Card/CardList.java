/*
 * ArrayList of Card records that adds no fields or methods.
 */
package tr.com.ixtenia.mobilik.model.Card;

import java.util.ArrayList;

public class CardList extends ArrayList<Card> {
}
