/*
 * Names eight menu kinds, each given a number from 0 to 7 in declaration order.
 */
package tr.com.ixtenia.mobilik.enums;

public enum MenuType {
    SMS(0),
    RAPOR(1),
    TIME(2),
    IN_OUT(3),
    CARD(4),
    TRAVEL(5),
    SURVEY(6),
    BORDRO(7);

    MenuType(int value) {
    }
}
